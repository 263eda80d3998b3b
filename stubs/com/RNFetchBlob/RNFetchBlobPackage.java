/* Stand-in for the React Native library package com.RNFetchBlob.RNFetchBlobPackage: registers nothing. */
package com.RNFetchBlob;

/**
 * The real package supplies its native views or modules.
 */
public class RNFetchBlobPackage implements com.facebook.react.ReactPackage {}

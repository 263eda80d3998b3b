/* Stand-in for the React Native library package com.beefe.picker.PickerViewPackage: registers nothing. */
package com.beefe.picker;

/**
 * The real package supplies its native views or modules.
 */
public class PickerViewPackage implements com.facebook.react.ReactPackage {}

/* Stand-in for the React Native library package im.shimo.react.prompt.RNPromptPackage: registers nothing. */
package im.shimo.react.prompt;

public class RNPromptPackage implements com.facebook.react.ReactPackage {}

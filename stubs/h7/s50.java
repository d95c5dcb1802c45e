// Stand-in for the Google Mobile Ads internal adapter creator (obfuscated h7.s50): a type only.
package h7;

public class s50 {
}

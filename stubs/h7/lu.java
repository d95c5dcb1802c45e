// Stand-in for the Google Mobile Ads internal flag type (obfuscated h7.lu): a type only.
package h7;

public class lu {
}

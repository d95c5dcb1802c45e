// Stand-in for the Google Mobile Ads internal empty-loader builder (obfuscated h6.b3_2): a type only.
package h6;

public class b3_2 {
}

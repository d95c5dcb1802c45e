// Stand-in for the Google Mobile Ads internal client API (obfuscated h6.q_2): a type only.
package h6;

public class q_2 {
}

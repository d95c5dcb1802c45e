// Stand-in for the Google Mobile Ads internal native-ad options parcel (obfuscated h7.fx): a value object.
package h7;

public class fx {
    public fx(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, h6.o3_2 videoOptions, boolean customMuteThisAd, int mediaAspectRatio) {
    }
}

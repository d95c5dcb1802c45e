// Stand-in for an unidentified library marker type (obfuscated ta.PhotoItem): an empty interface.
package ta;

public interface PhotoItem {
}

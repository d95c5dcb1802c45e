// Stand-in for an unidentified library marker type (obfuscated qa.Element): an empty interface.
package qa;

public interface Element {
}

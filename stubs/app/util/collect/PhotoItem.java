// Stand-in for an unidentified library marker type (app.util.collect.PhotoItem in the library copy): an empty interface.
package app.util.collect;

public interface PhotoItem {
}

// Stand-in for Jade's IWailaCommonRegistration: Jade can't be had here. The mod registers nothing on
// the common side.
package snownee.jade.api;

public interface IWailaCommonRegistration {
}

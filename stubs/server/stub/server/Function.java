package stub.server;

/**
 * One server function, e.g. "login": reads the form of a call and returns the object that goes out
 * as "data" of the reply (a Map, a List holder or a small class; null is sent as {}). A call it
 * can't serve throws Reject, which goes out as a code other than 0 with the Reject's text.
 */
public interface Function {
    Object call(Request r) throws Reject;
}

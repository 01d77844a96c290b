/*
 * Part of the HR API stand-in (see HrApiStub): the Od endpoints that the app calls.
 */
package hrapi;

class OdApi {
    static void register(HrApiStub stub) {
    }
}

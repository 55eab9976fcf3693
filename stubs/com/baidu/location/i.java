// Stand-in for the Baidu location SDK (obfuscated com.baidu.location.i = the location options). The
// stand-in client reads none of them: it reports the platform's last known position.
package com.baidu.location;

public class i {

    /** Location mode. */
    public enum a_2 {
        Hight_Accuracy
    }

    /** Location mode. */
    public void a(a_2 mode) {
    }

    /** Coordinate type, e.g. "gcj02". */
    public void a(String coorType) {
    }

    /** Scan span in ms; 0 = one location per start. */
    public void a(int scanSpan) {
    }

    /** Needs address. */
    public void a(boolean on) {
    }

    /** Opens GPS. */
    public void b(boolean on) {
    }

    /** Location notify. */
    public void c(boolean on) {
    }

    /** Needs location description. */
    public void e(boolean on) {
    }

    /** Needs POI list. */
    public void f(boolean on) {
    }

    /** Ignore cache exception. */
    public void h(boolean on) {
    }

    /** Ignore kill process. */
    public void i(boolean on) {
    }

    /** Enable simulated GPS. */
    public void j(boolean on) {
    }
}

// Stand-in for the xUtils-2-like HTTP library (obfuscated com.c.a.e.d_2 = ResponseInfo): what a finished
// download gives, its result (the file).
package com.c.a.e;

public class d_2<T> {
    public final T result;

    public d_2(T result) {
        this.result = result;
    }
}

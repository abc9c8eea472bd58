// Stand-in for the User Messaging Platform's form error.
package h5;

public final class f_2 {
    public final int a;
    public final String b;

    public f_2(int code, String message) {
        a = code;
        b = message;
    }
}

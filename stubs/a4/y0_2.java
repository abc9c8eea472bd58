// Stand-in for the User Messaging Platform's component provider.
package a4;

public final class y0_2 {
    private final Object value;

    public y0_2(Object value) {
        this.value = value;
    }

    public Object a() {
        return value;
    }
}

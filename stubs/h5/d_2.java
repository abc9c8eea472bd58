// Stand-in for the User Messaging Platform's privacy-options requirement status.
package h5;

public enum d_2 {
    UNKNOWN,
    REQUIRED,
    NOT_REQUIRED
}

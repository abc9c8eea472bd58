// Stand-in for the User Messaging Platform's consent-form dismissed listener.
package h5;

public interface a_2 {
    // error is null when the form was shown and dismissed.
    void a(f_2 error);
}

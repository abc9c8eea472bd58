// Stand-in for the User Messaging Platform's consent info update success listener.
package h5;

public interface c_2 {
    void a();
}

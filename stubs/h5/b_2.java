// Stand-in for the User Messaging Platform's consent info update failure listener.
package h5;

public interface b_2 {
    void a(f_2 error);
}

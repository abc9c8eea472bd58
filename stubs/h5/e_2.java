// Stand-in for the User Messaging Platform's consent request parameters.
package h5;

public final class e_2 {
    // Tag for users under the age of consent.
    public boolean a;
    // Ads application id.
    public String b;
    // Debug settings.
    public Object c;
}

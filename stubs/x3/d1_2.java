// Stand-in for the Google Mobile Ads SDK's mediation adapter creator.
package x3;

public final class d1_2 {
}

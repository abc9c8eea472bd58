// Stand-in for the Google Mobile Ads SDK's client singleton (only its flag reader).
package e3;

import x3.f_2;

public final class m_2 {
    public static final m_2 d = new m_2();

    public final Flags c = new Flags();

    public static final class Flags {
        public Object a(f_2 flag) {
            return flag.c();
        }
    }
}

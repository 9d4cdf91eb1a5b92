/*
 * Holds int constants and four int arrays, all set once in a static initializer when the class is
 * first used. The int fields fall into two numbering runs, one spanning 0 to 59 and the other 0 to
 * 79, spans equal to the index ranges of the 60-entry array a and the 80-entry array j0. The class
 * has no methods, so callers read the fields directly; nothing here ties a field to an array
 * beyond those numbers.
 */
package d;

/**
 * Fields are declared blank and assigned in the static block, so none is a compile-time constant:
 * javac does not inline them into other classes, and they cannot serve as switch case labels; a
 * missed assignment fails compilation, since each static final must be assigned exactly once.
 */
public final class c_2 {
    public static final int A;
    public static final int A0;
    public static final int A1;
    public static final int B;
    public static final int B0;
    public static final int B1;
    public static final int C;
    public static final int C0;
    public static final int C1;
    public static final int D;
    public static final int D0;
    public static final int D1;
    public static final int E;
    public static final int E0;
    public static final int E1;
    public static final int F;
    public static final int F0;
    public static final int F1;
    public static final int G;
    public static final int G0;
    public static final int H;
    public static final int H0;
    public static final int I;
    public static final int I0;
    public static final int J;
    public static final int J0;
    public static final int K;
    public static final int K0;
    public static final int L;
    public static final int L0;
    public static final int M;
    public static final int M0;
    public static final int N;
    public static final int N0;
    public static final int O;
    public static final int O0;
    public static final int P;
    public static final int P0;
    public static final int Q;
    public static final int Q0;
    public static final int R;
    public static final int R0;
    public static final int S;
    public static final int S0;
    public static final int T;
    public static final int T0;
    public static final int U;
    public static final int U0;
    public static final int V;
    public static final int V0;
    public static final int W;
    public static final int W0;
    public static final int X;
    public static final int X0;
    public static final int Y;
    public static final int Y0;
    public static final int Z;
    public static final int Z0;
    public static final int a0;
    public static final int a1;
    public static final int b;
    public static final int b0;
    public static final int b1;
    public static final int c;
    public static final int c0;
    public static final int c1;
    public static final int d;
    public static final int d0;
    public static final int d1;
    public static final int e;
    public static final int e0;
    public static final int e1;
    public static final int f;
    public static final int f0;
    public static final int f1;
    public static final int g;
    public static final int g0;
    public static final int g1;
    public static final int h;
    public static final int h0;
    public static final int h1;
    public static final int i;
    public static final int i1;
    public static final int j;
    public static final int j1;
    public static final int k;
    public static final int k0;
    public static final int k1;
    public static final int l;
    public static final int l0;
    public static final int l1;
    public static final int m;
    public static final int m0;
    public static final int m1;
    public static final int n;
    public static final int n0;
    public static final int n1;
    public static final int o;
    public static final int o0;
    public static final int o1;
    public static final int p;
    public static final int p0;
    public static final int p1;
    public static final int q;
    public static final int q0;
    public static final int q1;
    public static final int r;
    public static final int r0;
    public static final int r1;
    public static final int s;
    public static final int s0;
    public static final int s1;
    public static final int t;
    public static final int t0;
    public static final int t1;
    public static final int u;
    public static final int u0;
    public static final int u1;
    public static final int v;
    public static final int v0;
    public static final int v1;
    public static final int w;
    public static final int w0;
    public static final int w1;
    public static final int x;
    public static final int x0;
    public static final int x1;
    public static final int y;
    public static final int y0;
    public static final int y1;
    public static final int z;
    public static final int z0;
    public static final int z1;
    /**
     * final fixes only the array references; elements stay writable, and a write through one
     * reader changes the value every other reader sees.
     */
    public static final int[] a;
    public static final int[] i0;
    public static final int[] j0;
    public static final int[] G1;

    static {
        // Upper-case one-letter fields take 26 (A) through 51 (Z), continuing the lower-case run
        // that ends at z = 25.
        A = 26;
        // A0 = 20 belongs to the second run, which starts at k0 = 0 and reaches F1 = 79; values of
        // the two runs overlap, e.g. A = 26 and G0 = 26, so a number alone does not identify its
        // field.
        A0 = 20;
        A1 = 74;
        B = 27;
        B0 = 21;
        B1 = 75;
        C = 28;
        C0 = 22;
        C1 = 76;
        D = 29;
        D0 = 23;
        D1 = 77;
        E = 30;
        E0 = 24;
        E1 = 78;
        F = 31;
        F0 = 25;
        F1 = 79;
        G = 32;
        G0 = 26;
        H = 33;
        H0 = 27;
        I = 34;
        I0 = 28;
        J = 35;
        J0 = 29;
        K = 36;
        K0 = 30;
        L = 37;
        // L0 jumps from K0 = 30 to 33, so 31 and 32 are unused in the second run.
        L0 = 33;
        M = 38;
        M0 = 34;
        N = 39;
        N0 = 35;
        O = 40;
        O0 = 36;
        P = 41;
        P0 = 37;
        Q = 42;
        Q0 = 38;
        R = 43;
        R0 = 39;
        S = 44;
        S0 = 40;
        T = 45;
        T0 = 41;
        U = 46;
        U0 = 42;
        V = 47;
        V0 = 43;
        W = 48;
        W0 = 44;
        X = 49;
        X0 = 45;
        Y = 50;
        Y0 = 46;
        Z = 51;
        Z0 = 47;
        // a0 = 52 through h0 = 59 end the first run at 59, the last index of the 60-entry a.
        a0 = 52;
        // a1 = 48 through z1 = 73 follow Z0 = 47 in step, and A1 = 74 through F1 = 79 end the
        // second run at the last index of the 80-entry j0.
        a1 = 48;
        // b = 0 starts the first run; i = 8 follows h = 6, leaving 7 unused, and no int field is
        // named a since that name is the array.
        b = 0;
        b0 = 53;
        b1 = 49;
        c = 1;
        c0 = 54;
        c1 = 50;
        d = 2;
        d0 = 55;
        d1 = 51;
        e = 3;
        e0 = 56;
        e1 = 52;
        f = 4;
        f0 = 57;
        f1 = 53;
        g = 5;
        g0 = 58;
        g1 = 54;
        h = 6;
        h0 = 59;
        h1 = 55;
        i = 8;
        i1 = 56;
        j = 9;
        j1 = 57;
        k = 10;
        // k0 = 0 through s0 = 8 open the second run; t0 = 13 is the next value, so 9 to 12 are
        // unused.
        k0 = 0;
        k1 = 58;
        l = 11;
        l0 = 1;
        l1 = 59;
        m = 12;
        m0 = 2;
        m1 = 60;
        n = 13;
        n0 = 3;
        n1 = 61;
        o = 14;
        o0 = 4;
        o1 = 62;
        p = 15;
        p0 = 5;
        p1 = 63;
        q = 16;
        q0 = 6;
        q1 = 64;
        r = 17;
        r0 = 7;
        r1 = 65;
        s = 18;
        s0 = 8;
        s1 = 66;
        t = 19;
        t0 = 13;
        t1 = 67;
        u = 20;
        u0 = 14;
        u1 = 68;
        v = 21;
        v0 = 15;
        v1 = 69;
        w = 22;
        w0 = 16;
        w1 = 70;
        x = 23;
        x0 = 17;
        x1 = 71;
        y = 24;
        y0 = 18;
        y1 = 72;
        z = 25;
        z0 = 19;
        z1 = 73;
        // Holds 60 entries in ascending order, valid indexes 0 to 59; inserting or removing an
        // entry shifts every later index by one.
        a = new int[]{16842948, 16843039, 16843040, 16843071, 16843072, 2130837559, 2130837560, 2130837574, 2130837593,
                2130837594, 2130837668, 2130837669, 2130837670, 2130837671, 2130837672, 2130837673, 2130837674,
                2130837675, 2130837676, 2130837677, 2130837678, 2130837679, 2130837680, 2130837681, 2130837682,
                2130837683, 2130837684, 2130837685, 2130837686, 2130837687, 2130837688, 2130837689, 2130837690,
                2130837691, 2130837692, 2130837693, 2130837694, 2130837695, 2130837696, 2130837697, 2130837698,
                2130837699, 2130837700, 2130837701, 2130837702, 2130837703, 2130837704, 2130837705, 2130837706,
                2130837707, 2130837708, 2130837710, 2130837711, 2130837712, 2130837713, 2130837714, 2130837715,
                2130837716, 2130837717, 2130837720};
        // Only two entries, indexes 0 and 1; neither value appears in a or j0.
        i0 = new int[]{2130837595, 2130837624};
        // Holds 80 entries in ascending order, valid indexes 0 to 79; it begins with the same
        // value as a and G1, and all but two of a's entries also appear here.
        j0 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130837559, 2130837560,
                2130837574, 2130837594, 2130837668, 2130837669, 2130837670, 2130837671, 2130837672, 2130837673,
                2130837674, 2130837675, 2130837676, 2130837677, 2130837678, 2130837679, 2130837680, 2130837681,
                2130837682, 2130837683, 2130837684, 2130837685, 2130837686, 2130837687, 2130837688, 2130837689,
                2130837690, 2130837691, 2130837692, 2130837693, 2130837694, 2130837695, 2130837696, 2130837697,
                2130837698, 2130837699, 2130837700, 2130837701, 2130837702, 2130837703, 2130837704, 2130837705,
                2130837706, 2130837707, 2130837708, 2130837710, 2130837711, 2130837712, 2130837713, 2130837714,
                2130837715, 2130837716, 2130837717};
        // A single entry, so index 0 only, equal to the first entry of a and of j0.
        G1 = new int[]{16842948};
    }
}

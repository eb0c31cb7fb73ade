package ua.gardarix.bravivan;

import D4.g_2;

import T4.C0_2;
import T4.D_2;
import T4.Q_2;
import T4.o0_2;
import T4.s_2;

import androidx.lifecycle.e_2;
import androidx.lifecycle.i_2;
import androidx.lifecycle.q_2;

public final class MainScope implements D_2, i_2 {

    private final s_2 job = C0_2.b(null, 1, null);

    @Override
    public g_2 b() {
        return job.c0(Q_2.c());
    }

    @q_2(e_2.b_2.ON_PAUSE)
    public final void destroy() {
        o0_2.g(b(), null, 1, null);
    }
}

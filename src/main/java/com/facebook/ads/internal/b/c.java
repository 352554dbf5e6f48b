/*
 * Keeps two independent weighted running-statistics trackers that differ only in their threshold,
 * which is 0.5 and 0.05 unless the caller gives other values. Samples are routed by the call used:
 * a(d, d1) feeds the first tracker and b(d, d1) the second, with d as the weight and d1 as the
 * value. b() and c() hand out the trackers for reading, and a() clears both.
 */
package com.facebook.ads.internal.b;

import java.io.Serializable;

public class c implements Serializable
{

    public c()
    {
        this(0.5D, 0.05D);
    }

    public c(double d)
    {
        this(d, 0.05D);
    }

    public c(double d, double d1)
    {
        a = new a_2(d);
        b = new a_2(d1);
        // The reset leaves each tracker's threshold e in place, because a_2.a() never touches e.
        a();
    }

    void a()
    {
        a.a();
        b.a();
    }

    void a(double d, double d1)
    {
        a.a(d, d1);
    }

    public a_2 b()
    {
        return a;
    }

    void b(double d, double d1)
    {
        b.a(d, d1);
    }

    public a_2 c()
    {
        return b;
    }

    private a_2 a;
    private a_2 b;

    // Weighted running statistics over values, tracking runs at or above a threshold
    public static class a_2 implements Serializable
    {

        /**
         * Clears every statistic except the threshold. The minimum starts at 1.0, so the first
         * smaller value replaces it, and the maximum starts at 0.0.
         */
        public void a()
        {
            a = 0.0D;
            b = 0.0D;
            c = 0.0D;
            d = 0.0D;
            f = 0.0D;
            g = 0.0D;
            h = 0;
            i = 0.0D;
            j = 1.0D;
            k = 0.0D;
        }

        /**
         * Takes weight d and value d1. With threshold 0.5, the samples (2, 0.6), (3, 0.4), (1,
         * 0.9) give a mean of 3.3/6 = 0.55, a total weight at or above the threshold of 3, a
         * current run of 1 and a longest run of 2.
         */
        public void a(double d, double d1)
        {
            h++;
            i += d;
            c = d1;
            k += d1 * d;
            a = k / i;
            j = Math.min(j, d1);
            f = Math.max(f, d1);
            // A value below the threshold ends the current run, but the longest run g keeps its
            // peak.
            if(d1 >= e)
            {
                this.d += d;
                b += d;
                g = Math.max(g, b);
            } else
            {
                b = 0.0D;
            }
        }

        /**
         * With no samples the initial 1.0 would be returned, so 0 is returned instead.
         */
        public double b()
        {
            if(h == 0)
            {
                return 0.0D;
            } else
            {
                return j;
            }
        }

        public double c()
        {
            return a;
        }

        public double d()
        {
            return f;
        }

        public double e()
        {
            return i;
        }

        public double f()
        {
            return d;
        }

        public double g()
        {
            return g;
        }

        // weighted mean
        private double a;
        // current run of weight at or above the threshold
        private double b;
        // last value
        private double c;
        // total weight at or above the threshold
        private double d;
        // maximum value
        private double f;
        // longest run
        private double g;
        // number of samples
        private int h;
        // total weight
        private double i;
        // minimum value
        private double j;
        // weighted sum
        private double k;
        // threshold
        private double e;

        public a_2(double d)
        {
            e = d;
        }
    }

}

// Stand-in for the Bukkit API's SimplexOctaveGenerator: octaves of JNoise's fast simplex noise.
package org.bukkit.util.noise;

import java.util.Random;

import de.articdive.jnoise.generators.noisegen.opensimplex.FastSimplexNoiseGenerator;

public class SimplexOctaveGenerator {
    private final FastSimplexNoiseGenerator[] octaves;
    private double scale = 1;

    public SimplexOctaveGenerator(Random random, int octaves) {
        this.octaves = new FastSimplexNoiseGenerator[octaves];
        for (int i = 0; i < octaves; i++) {
            this.octaves[i] = FastSimplexNoiseGenerator.newBuilder().setSeed(random.nextLong()).build();
        }
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double noise(double x, double y, double z, double frequency, double amplitude) {
        double result = 0;
        double freq = 1;
        double amp = 1;
        for (FastSimplexNoiseGenerator octave : octaves) {
            // Octave values come from JNoise rather than Bukkit's own simplex noise, so the same
            // seed gives different numbers than on a server.
            result += octave.evaluateNoise(x * scale * freq, y * scale * freq, z * scale * freq) * amp;
            freq *= frequency;
            amp *= amplitude;
        }
        return result;
    }
}

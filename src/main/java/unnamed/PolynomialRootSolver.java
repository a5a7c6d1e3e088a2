/*
 * Finds the real roots of a fourth-degree polynomial by asking the Commons Math Laguerre solver
 * for all complex roots and keeping those whose imaginary part falls within the solver's accuracy.
 * solveQuartic returns null both when none are real and when the solver fails. main runs one
 * example and prints through a small string table that a static block builds when the class loads.
 */
package unnamed;

import java.io.IOException;

import org.apache.commons.math3.analysis.solvers.LaguerreSolver;
import org.apache.commons.math3.complex.Complex;

public class PolynomialRootSolver {
    // Hilfsmethode, um die echten Wurzeln des Quartic-Polynoms zu berechnen
    public static double[] solveQuartic(double a4, double a3, double a2, double a1, double a0) {
        // Koeffizienten für das Polynom der vierten Ordnung
        double[] coefficients = new double[] {a0, a1, a2, a3, a4};

        // Laguerre-Solver initialisieren
        LaguerreSolver solver = new LaguerreSolver();

        Complex[] complexRoots;
        try {
            // The array is ordered so that each index equals the power of x, and 0 is the starting
            // guess for the iteration; any exception is logged and becomes null, so callers cannot
            // tell a solver failure from having no real roots.
            complexRoots = solver.solveAllComplex(coefficients, 0);
        } catch (Exception e) {
            Log.log.error(e.getMessage());
            return null;
        }

        // Sammle nur reelle Wurzeln
        double[] realRoots = new double[complexRoots.length];
        int realCount = 0;
        for (int i = 0; realRoots != null && i < complexRoots.length; i++) {
            // A root counts as real when its imaginary part is at most the larger of relative
            // accuracy times the root's modulus and the absolute accuracy; for example, with an
            // absolute accuracy of 1e-6, a root 2 + 1e-9i is kept as 2.
            if (Math.abs(complexRoots[i].getImaginary()) <= Math.max(solver.getRelativeAccuracy() * complexRoots[i].abs(), solver.getAbsoluteAccuracy())) {
                realRoots[realCount++] = complexRoots[i].getReal();
            }
        }

        // Null rather than an empty array is returned here, which is what main checks for.
        if (realCount == 0) {
            return null; // Keine reellen Wurzeln gefunden
        }

        // Rückgabe der echten Wurzeln als Array
        double[] result = new double[realCount];

        // Only the filled prefix is copied, so two real roots out of four give a result of length
        // 2.
        for (int i = 0; i < realCount; i++) {
            result[i] = realRoots[i];
        }

        return result;
    }

    /**
     * The example polynomial is 4x⁴ + x³ − 3x² + 10x, and because a0 is 0, x = 0 is always one of
     * its real roots.
     */
    public static void main(String[] args) throws IOException {
        // Beispielkoeffizienten für das Polynom: a4 ≠ 0, a0, a1, a2, a3 sind Koeffizienten
        double a4 = 4, a3 = 1, a2 = -3, a1 = 10, a0 = 0;

        // Berechne echte Wurzeln
        double[] realRoots = solveQuartic(a4, a3, a2, a1, a0);

        if (realRoots == null) {
            System.out.println(messages[1]);
        } else {
            System.out.println(realRoots.length + messages[2]);
            for (int i = 0; i < realRoots.length; i++) {
                System.out.println(messages[0] + realRoots[i]);
            }
        }
    }

    // Decoded strings container
    private static final String[] messages;

    static {
        // Decodes the string table from the encoded blob
        int[] mask = {67, 111, 120, 17, 71, 125, 92};
        // Each chunk is XORed character by character with the key and a seven-entry mask cycled by
        // position; after a chunk, the next character of the blob gives the length of the
        // following chunk, and the loop stops once the position passes the end, filling three
        // interned entries.
        String[] buf = new String[3];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = 5;
        int key = 117;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int idx = 0;
            do {
                chars[idx] ^= key ^ mask[idx % 7];
                idx++;
            } while (idx < chars.length);
            buf[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            break;
        }
        messages = buf;
    }
}

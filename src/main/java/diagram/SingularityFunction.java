/*
 * Models one Macaulay-bracket term, magnitude × <x − position>^power. evaluate gives its value at
 * x, and integrate returns a new term one power higher, leaving this one unchanged apart from
 * setMagnitude. Equality and hashing cover all three fields, so terms match only when magnitude,
 * position and power all agree.
 */
package diagram;

public final class SingularityFunction {
    private double position;
    private int power;
    private double magnitude;

    public SingularityFunction(double magnitude, double position, int power) {
        this.magnitude = magnitude;
        this.position = position;
        this.power = power;
    }

    public final double getPosition() {
        return this.position;
    }

    public final double getMagnitude() {
        return this.magnitude;
    }

    // magnitude * <x - position>^power, zero before the position or for negative powers
    public final double evaluate(double x) {
        // For example, magnitude 3, position 2 and power 1 at x = 5 give 9. At x equal to position
        // with power 0, Math.pow(0, 0) is 1, so the step already counts there.
        return power < 0 ? 0.0 : (x < this.position ? 0.0 : this.magnitude * Math.pow(x - this.position, (double)this.power));
    }

    public final SingularityFunction integrate() {
        // Power -1 becomes a step of the same magnitude; any other power divides by the new power,
        // so 6<x−1>^2 becomes 2<x−1>^3.
        return power + 1 == 0 ? new SingularityFunction(this.magnitude, this.position, this.power + 1) : new SingularityFunction(this.magnitude / (double)(this.power + 1), this.position, this.power + 1);
    }

    public final void setMagnitude(double magnitude) {
        this.magnitude = magnitude;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SingularityFunction)) {
            return false;
        } else {
            SingularityFunction function = (SingularityFunction)other;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches Double.hashCode in hashCode.
            if (Double.compare(this.magnitude, function.magnitude) != 0) {
                return false;
            } else if (Double.compare(this.position, function.position) != 0) {
                return false;
            } else {
                return this.power == function.power;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(this.magnitude);
        result = result * 31 + Double.hashCode(this.position);
        result = result * 31 + this.power;
        return result;
    }

    @Override
    public String toString() {
        return "SingularityFunction(P=" + this.magnitude + ", a=" + this.position + ", b=" + this.power + ")";
    }
}

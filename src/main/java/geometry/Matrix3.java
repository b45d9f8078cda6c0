/*
 * Holds nine floats in a flat array. An accessor named Mrc uses index c*3+r, so getM12 reads
 * values[7] and getM20 reads values[2].
 */
package geometry;

public class Matrix3 {
    public float[] values = new float[9];

    /**
     * A null src leaves this matrix unchanged.
     */
    public void set(Matrix3 src) {
        if (null == src) return;
        for (int i = 0; i < values.length; i++) {
            values[i] = src.values[i];
        }
    }

    /**
     * Copies the leading min(9, _values.length) entries. A four-element array overwrites
     * values[0..3] and keeps values[4..8], and null changes nothing.
     */
    public void setValues(float [] _values) {
        if (null == _values) return;
        int size = values.length;
        if (values.length > _values.length) size = _values.length;
        for (int i = 0; i < size; i++) {
            values[i] = _values[i];
        }
    }

    /**
     * Writes at most nine entries into the caller's array; extra slots in a longer array stay
     * untouched.
     */
    public void getValues(float [] _values) {
        if (null == _values) return;
        int size = values.length;
        if (values.length > _values.length) size = _values.length;
        for (int i = 0; i < size; i++) {
            _values[i] = values[i];
        }
    }

    /**
     * Each setter returns the value it stores.
     */
    public float getM00() {return values[0];}
    public float setM00(float M00) {values[0] = M00; return M00;}

    public float getM01() {return values[3];}
    public float setM01(float M01) {values[3] = M01; return M01;}

    public float getM02() {return values[6];}
    public float setM02(float M02) {values[6] = M02; return M02;}

    public float getM10() {return values[1];}
    public float setM10(float M10) {values[1] = M10; return M10;}

    public float getM11() {return values[4];}
    public float setM11(float M11) {values[4] = M11; return M11;}

    public float getM12() {return values[7];}
    public float setM12(float M12) {values[7] = M12; return M12;}

    public float getM20() {return values[2];}
    public float setM20(float M20) {values[2] = M20; return M20;}

    public float getM21() {return values[5];}
    public float setM21(float M21) {values[5] = M21; return M21;}

    public float getM22() {return values[8];}
    public float setM22(float M22) {values[8] = M22; return M22;}
}

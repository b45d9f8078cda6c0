/*
 * Keeps x, y and z at indexes 0, 1 and 2 of a fixed three-float array that starts at zero.
 * Constructors and setters fill it, while length, normalize and scale work in place.
 */
package geometry;

/**
 * @brief This class represents a vector for 3D space.
 */
public class Vector3 {

    public final float[] values = new float[3];

    public Vector3() {

    }

    public Vector3(float x, float y, float z) {
        // this(null) runs the array constructor, whose setValues ignores null; the three
        // assignments then fill the components.
        this(null);
        values[0] = x;
        values[1] = y;
        values[2] = z;
    }

    /**
     * A shorter array fills only its leading components, and a longer one contributes only its
     * first three.
     */
    public Vector3(float [] _values) {
        setValues(_values);
    }

    public void set(float x, float y, float z) {
        values[0] = x;
        values[1] = y;
        values[2] = z;
    }

    public void set(Vector3 src) {
        if (null == src) return;
        values[0] = src.values[0];
        values[1] = src.values[1];
        values[2] = src.values[2];
    }

    public void setValues(float [] _values) {
        if (null == _values) return;
        int size = values.length;
        if (values.length > _values.length) size = _values.length;
        for (int i = 0; i < size; i++) {
            values[i] = _values[i];
        }
    }

    /**
     * For example, (3, 4, 0) gives 5.
     */
    public float length(){
        float x = values[0];
        float y = values[1];
        float z = values[2];
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public void normalize(){
        float l = length();
        // A zero-length vector is left unchanged instead of being divided by zero. Otherwise, (3,
        // 4, 0) becomes (0.6, 0.8, 0).
        if (l != 0){
            values[0] /= l;
            values[1] /= l;
            values[2] /= l;
        }
    }

    /**
     * A negative s reverses the direction, and an s of 0 gives the zero vector.
     */
    public void scale(float s){
        values[0] *= s;
        values[1] *= s;
        values[2] *= s;
    }

    /**
     * Copies at most three components into the caller's array and leaves its later slots alone.
     */
    public void getValues(float [] _values) {
        if (null == _values) return;
        int size = values.length;
        if (values.length > _values.length) size = _values.length;
        for (int i = 0; i < size; i++) {
            _values[i] = values[i];
        }
    }

    public float getX() {return values[0];}
    public float setX(float x) {values[0] = x; return x;}

    public float getY() {return values[1];}
    public float setY(float y) {values[1] = y; return y;}

    public float getZ() {return values[2];}
    public float setZ(float z) {values[2] = z; return z;}
}

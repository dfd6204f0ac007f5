package com.talvador.bump;

/**
 * Immutable: every operation returns a new vector and leaves its operands unchanged.
 */
public class Vector3 {
  private final float x;
  private final float y;
  private final float z;
  
  public Vector3(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }
  
  public Vector3 abs() {
    return new Vector3(Math.abs(x), Math.abs(y), Math.abs(z));
  }
  
  public Vector3 div(float scale) {
    // Dividing by zero gives infinity or NaN under float rules and does not throw.
    return new Vector3(x / scale, y / scale, z / scale);
  }
  
  public Vector3 minus(Vector3 other) {
    return new Vector3(x - other.x, y - other.y, z - other.z);
  }
  
  public float sum() {
    return x + y + z;
  }
  
  public Vector3 times(Vector3 other) {
    // This is a component-wise product, not a dot product: (1,2,3) times (2,2,2) gives (2,4,6).
    return new Vector3(x * other.x, y * other.y, z * other.z);
  }

  public float x() {
    return x;
  }

  public float y() {
    return y;
  }

  public float z() {
    return z;
  }
}

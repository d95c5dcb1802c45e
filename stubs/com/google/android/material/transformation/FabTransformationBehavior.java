// Stand-in for com.google.android.material.transformation.FabTransformationBehavior: a parameter type only (library-copy code).
package com.google.android.material.transformation;

public class FabTransformationBehavior {
}

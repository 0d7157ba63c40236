/*
 * Declares the density, cumulative and inverse methods that each distribution implements. evalRoot
 * inverts any subclass by calling that subclass's own probability and cumulative.
 */
package oracle.apps.xdo.excel.calcmodel.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * 분포 함수에 대해서 표준화될 멤버 함수를 정의하는 추상 객체.
 *
 */
public abstract class DistFunc {
  public static final String RCS_ID = "$Header: DistFunc.java 115.0 2005/08/26 17:20:00 devtwo noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel.func");

  public static final double ROOT_ACCURACY = 1.0e-15;
  public static final double MAX_ITERATE   = 200.0;

  public abstract double probability(double x);
  public abstract double cumulative(double x);
  public abstract double inverse(double p);

  protected double evalRoot(double p, double start, double a, double b) {
    double x1, x2, ab;
    x1 = start;
    x2 = start;
    ab = 1.0;
    // Takes Newton steps x - (F(x) - p) / f(x) while keeping a bracket [a, b] on the root. It
    // falls back to the bracket's midpoint when the density is zero or a step leaves the bracket,
    // and stops after 200 rounds or once a step is no larger than 1e-15.
    for (int k=0; Math.abs(ab)>ROOT_ACCURACY && k++<MAX_ITERATE; ) {
      ab = cumulative(x1) - p;
      if (ab < 0)
        a = x1;
      else
        b = x1;
      double prob = probability(x1);
      if (prob != 0.0) {
        ab = ab / prob;
        x2 = x1 - ab;
      }
      // 수정된 값이 범위를 벗어난 경우는 수정한다.
      if ((x2 < a) || (x2 > b) || prob == 0.0) {
        x2 = (a+b)/2.0;
        ab = x2 - x1;
      }
      x1 = x2;
    }
    return x1;
  }

}

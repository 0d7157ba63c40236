package oracle.apps.xdo.excel.calcmodel;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.calcmodel.func.IRRFunc;
import oracle.apps.xdo.excel.calcmodel.func.RateFunc;

import org.apache.commons.math3.distribution.BetaDistribution;
import org.apache.commons.math3.distribution.BinomialDistribution;
import org.apache.commons.math3.distribution.ChiSquaredDistribution;
import org.apache.commons.math3.distribution.FDistribution;
import org.apache.commons.math3.distribution.GammaDistribution;
import org.apache.commons.math3.distribution.HypergeometricDistribution;
import org.apache.commons.math3.distribution.PascalDistribution;
import org.apache.commons.math3.distribution.PoissonDistribution;
import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.special.Beta;
import org.apache.commons.math3.special.Erf;
import org.apache.commons.math3.special.Gamma;
import org.apache.commons.math3.util.CombinatoricsUtils;

/**
 * The statistical and financial functions of the worksheet functions (the Excel meaning of each
 * is kept: e.g. CHIDIST and FDIST give the right tail, TDIST the tail(s) beyond x). The special
 * functions and the distributions come from Apache Commons Math; IRR and RATE iterate with the
 * functions of the func package.
 */
public class MathUtil
{
  public static final String RCS_ID = "$Header: MathUtil.java 115.0 2006/03/20 15:06:36 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel");

  private static final double SQRT2 = Math.sqrt(2.0);

  // ---- special functions

  public static double evalLngamma(double x)
  {
    return Gamma.logGamma(x);
  }

  public static double evalLogBeta(double a, double b)
  {
    return Beta.logBeta(a, b);
  }

  /** regularized incomplete beta function I_x(a, b) */
  public static double evalIncompleteBeta(double x, double a, double b)
  {
    if (x <= 0) return 0;
    if (x >= 1) return 1;
    return Beta.regularizedBeta(x, a, b);
  }

  /** regularized lower incomplete gamma function P(a, x) */
  public static double evalIncompleteGamma(double a, double x)
  {
    if (x <= 0) return 0;
    return Gamma.regularizedGammaP(a, x);
  }

  public static long evalCombine(int n, int k)
  {
    return Math.round(CombinatoricsUtils.binomialCoefficientDouble(n, k));
  }

  public static double evalFisher(double x)
  {
    return 0.5 * Math.log((1.0 + x) / (1.0 - x));
  }

  public static double evalFisherInverse(double y)
  {
    double e = Math.exp(2.0 * y);
    return (e - 1.0) / (e + 1.0);
  }

  // ---- distributions

  public static double evalNormDist(double x, double mean, double stdev, boolean cumulative)
  {
    double z = (x - mean) / stdev;
    if (cumulative)
      return 0.5 * Erf.erfc(-z / SQRT2);
    return Math.exp(-0.5 * z * z) / (Math.sqrt(2.0 * Math.PI) * stdev);
  }

  public static double evalNormInverse(double p, double mean, double stdev)
  {
    return mean + stdev * SQRT2 * Erf.erfInv(2.0 * p - 1.0);
  }

  public static double evalLogNormDist(double x, double mean, double stdev)
  {
    return evalNormDist(Math.log(x), mean, stdev, true);
  }

  public static double evalLogInverse(double p, double mean, double stdev)
  {
    return Math.exp(evalNormInverse(p, mean, stdev));
  }

  public static double evalExponDist(double x, double lambda, boolean cumulative)
  {
    return cumulative ? 1.0 - Math.exp(-lambda * x) : lambda * Math.exp(-lambda * x);
  }

  /** GAMMADIST with shape alpha and scale beta */
  public static double evalGammaDist(double x, double alpha, double beta, boolean cumulative)
  {
    if (cumulative)
      return evalIncompleteGamma(alpha, x / beta);
    if (x <= 0)
      return (x == 0 && alpha == 1.0) ? 1.0 / beta : 0.0;
    return Math.exp((alpha - 1.0) * Math.log(x) - x / beta - alpha * Math.log(beta)
                    - Gamma.logGamma(alpha));
  }

  public static double evalGammaInverse(double p, double alpha, double beta)
  {
    return new GammaDistribution(alpha, beta).inverseCumulativeProbability(p);
  }

  /** cumulative beta distribution on [a, b] */
  public static double evalBetaDist(double x, double alpha, double beta, double a, double b)
  {
    return evalIncompleteBeta((x - a) / (b - a), alpha, beta);
  }

  public static double evalBetaInverse(double p, double alpha, double beta, double a, double b)
  {
    return a + (b - a) * new BetaDistribution(alpha, beta).inverseCumulativeProbability(p);
  }

  /** right tail of the chi-squared distribution */
  public static double evalChiDist(double x, int freedom)
  {
    if (x <= 0) return 1.0;
    return Gamma.regularizedGammaQ(freedom / 2.0, x / 2.0);
  }

  public static double evalChiInverse(double p, int freedom)
  {
    return new ChiSquaredDistribution(freedom).inverseCumulativeProbability(1.0 - p);
  }

  /** right tail of the F distribution */
  public static double evalFDist(double x, int freedom1, int freedom2)
  {
    if (x <= 0) return 1.0;
    return evalIncompleteBeta(freedom2 / (freedom2 + freedom1 * x), freedom2 / 2.0, freedom1 / 2.0);
  }

  public static double evalFInverse(double p, int freedom1, int freedom2)
  {
    return new FDistribution(freedom1, freedom2).inverseCumulativeProbability(1.0 - p);
  }

  /** probability of |T| beyond x, on one or two tails */
  public static double evalTDist(double x, double freedom, long tails)
  {
    double t = Math.abs(x);
    return tails * 0.5 * evalIncompleteBeta(freedom / (freedom + t * t), freedom / 2.0, 0.5);
  }

  /** two-tailed inverse: the t whose two tails hold p */
  public static double evalTInverse(double p, int freedom)
  {
    return new TDistribution(freedom).inverseCumulativeProbability(1.0 - p / 2.0);
  }

  public static double evalBinomDist(double k, long trials, double p, boolean cumulative)
  {
    BinomialDistribution d = new BinomialDistribution(null, (int)trials, p);
    int n = (int)Math.floor(k);
    return cumulative ? d.cumulativeProbability(n) : d.probability(n);
  }

  /** the smallest number of successes whose cumulative binomial probability reaches alpha */
  public static long evalCritBiNom(int trials, double p, double alpha)
  {
    BinomialDistribution d = new BinomialDistribution(null, trials, p);
    int k = 0;
    while (k < trials && d.cumulativeProbability(k) < alpha)
      k++;
    return k;
  }

  public static double evalPoisson(int x, double mean, boolean cumulative)
  {
    PoissonDistribution d = new PoissonDistribution(null, mean,
        PoissonDistribution.DEFAULT_EPSILON, PoissonDistribution.DEFAULT_MAX_ITERATIONS);
    return cumulative ? d.cumulativeProbability(x) : d.probability(x);
  }

  /** HYPGEOMDIST(sample_s, number_sample, population_s, number_population) */
  public static double evalHypGeomDist(int sampleS, int sample, int populationS, int population)
  {
    return new HypergeometricDistribution(null, population, populationS, sample)
      .probability(sampleS);
  }

  /** probability of number_f failures before the number_s-th success */
  public static double evalNegBinomDist(int failures, int successes, double p)
  {
    return new PascalDistribution(null, successes, p).probability(failures);
  }

  public static double evalConfidence(double alpha, double stdev, int size)
  {
    return evalNormInverse(1.0 - alpha / 2.0, 0, 1) * stdev / Math.sqrt(size);
  }

  // ---- sample statistics and tests

  private static double mean(double[] data)
  {
    double sum = 0;
    for (int i = 0; i < data.length; i++)
      sum += data[i];
    return sum / data.length;
  }

  /** sample variance (n - 1) */
  public static double evalVariance(double[] data)
  {
    double m = mean(data);
    double sum = 0;
    for (int i = 0; i < data.length; i++)
      sum += (data[i] - m) * (data[i] - m);
    return sum / (data.length - 1);
  }

  /** sample standard deviation (n - 1) */
  public static double evalStdev(double[] data)
  {
    return Math.sqrt(evalVariance(data));
  }

  /** right tail of the chi-squared statistic of observed against expected */
  public static double evalChiTest(double[] observed, double[] expected, int freedom)
  {
    double chi = 0;
    for (int i = 0; i < observed.length; i++)
      chi += (observed[i] - expected[i]) * (observed[i] - expected[i]) / expected[i];
    return evalChiDist(chi, freedom);
  }

  /** two-tailed probability that the variances of the two samples do not differ */
  public static double evalFTest(double[] data1, double[] data2)
  {
    double f = evalVariance(data1) / evalVariance(data2);
    double right = evalFDist(f, data1.length - 1, data2.length - 1);
    return 2.0 * Math.min(right, 1.0 - right);
  }

  /**
   * TTEST: type 1 paired, 2 two samples of equal variance, 3 two samples of unequal variance.
   */
  public static double evalTTest(double[] data1, double[] data2, int tails, int type)
  {
    double t, freedom;
    int n1 = data1.length, n2 = data2.length;
    if (type == 1)
    {
      double[] diff = new double[n1];
      for (int i = 0; i < n1; i++)
        diff[i] = data1[i] - data2[i];
      t = mean(diff) / Math.sqrt(evalVariance(diff) / n1);
      freedom = n1 - 1;
    }
    else if (type == 2)
    {
      double pooled = ((n1 - 1) * evalVariance(data1) + (n2 - 1) * evalVariance(data2))
                      / (n1 + n2 - 2);
      t = (mean(data1) - mean(data2)) / Math.sqrt(pooled * (1.0 / n1 + 1.0 / n2));
      freedom = n1 + n2 - 2;
    }
    else
    {
      double v1 = evalVariance(data1) / n1, v2 = evalVariance(data2) / n2;
      t = (mean(data1) - mean(data2)) / Math.sqrt(v1 + v2);
      freedom = (v1 + v2) * (v1 + v2) / (v1 * v1 / (n1 - 1) + v2 * v2 / (n2 - 1));
    }
    return evalTDist(t, freedom, tails);
  }

  /** one-tailed probability of a sample mean above x */
  public static double evalZTest(double[] data, double x, double sigma)
  {
    return 1.0 - evalNormDist((mean(data) - x) / (sigma / Math.sqrt(data.length)), 0, 1, true);
  }

  /**
   * Least-squares line through the points.
   * @return { intercept, slope }
   */
  public static double[] evalLine(double[] x, double[] y)
  {
    double mx = mean(x), my = mean(y);
    double sxy = 0, sxx = 0;
    for (int i = 0; i < x.length; i++)
    {
      sxy += (x[i] - mx) * (y[i] - my);
      sxx += (x[i] - mx) * (x[i] - mx);
    }
    double slope = sxy / sxx;
    return new double[] { my - slope * mx, slope };
  }

  /**
   * LINEST: y = b + m * x.
   * @return { b, m }
   */
  public static FormulaCell[] evalLeastSquaresLine(double[] y, double[] x)
  {
    double[] line = evalLine(x, y);
    return new FormulaCell[] { new FormulaCell(line[0]), new FormulaCell(line[1]) };
  }

  /**
   * LOGEST: y = b * m ^ x, fitted on ln y.
   * @return { b, m }
   */
  public static FormulaCell[] evalExpLeastSquaresLine(double[] y, double[] x)
  {
    double[] lny = new double[y.length];
    for (int i = 0; i < y.length; i++)
      lny[i] = Math.log(y[i]);
    double[] line = evalLine(x, lny);
    return new FormulaCell[] { new FormulaCell(Math.exp(line[0])),
                               new FormulaCell(Math.exp(line[1])) };
  }

  // ---- financial

  public static double evalIRR(double[] cashFlows, double guess)
  {
    return new IRRFunc(cashFlows, guess).calcDoubleValue();
  }

  public static double evalRate(double nper, double pmt, double pv, double fv, double type,
                                double guess)
  {
    return new RateFunc(nper, pmt, pv, fv, type, guess).calcDoubleValue();
  }

  // ---- formats

  /**
   * Nearest fraction with a denominator up to 99, by continued fractions.
   * @return { numerator, denominator }
   */
  public static long[] decimalToFraction(double value)
  {
    double x = Math.abs(value);
    long h0 = 0, h1 = 1, k0 = 1, k1 = 0;
    double rest = x;
    for (int i = 0; i < 64; i++)
    {
      long a = (long)Math.floor(rest);
      long h2 = a * h1 + h0, k2 = a * k1 + k0;
      if (k2 > 99)
        break;
      h0 = h1; h1 = h2; k0 = k1; k1 = k2;
      if (rest - a < 1e-9 || Math.abs(x - (double)h1 / k1) < 1e-12)
        break;
      rest = 1.0 / (rest - a);
    }
    return new long[] { value < 0 ? -h1 : h1, k1 };
  }
}

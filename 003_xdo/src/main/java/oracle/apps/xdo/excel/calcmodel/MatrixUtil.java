/*
 * Supplies double[][] matrix arithmetic: element-wise sum and difference, and matrix product. It
 * also offers determinant, inverse, transpose and product for FormulaCell arrays. The FormulaCell
 * entry points first turn their input into doubles with convertFormulaCellArray. The work then
 * runs in the nested Matrix class or in the product loop, and doubleToFormulaCell wraps the result
 * back into FormulaCell[][]. Matrix keeps a reference to the array it is given, and its
 * determinant triangulates that array in place, so anything needed from the original values has to
 * be read before the determinant is taken.
 */
package oracle.apps.xdo.excel.calcmodel;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * 엑셀 시트 또는 기타 2차원 배열을 이용할 수 있도록 해주는 기능들을
 * 모아둔 객체.
 * 본 객체는 2차원 배열 데이터를 이용하여 기본 행렬 연산 또는 주요
 * 행렬 값을 구하는 등의 기능을 수행한다.
 *
 */
public class MatrixUtil extends ValueUtil {

  public static final String RCS_ID = "$Header: MatrixUtil.java 115.1 2006/03/17 17:07:40 devone noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel");

  /**
   * 두 행렬이 사칙 연산이 가능한 동일한 사이즈의 행렬인지 검사한다.
   * 객체 사이즈가 동일하면서, 차원이 0인 경우는 제외한다.
   *
   */
  private static final boolean isSameSize(double[][] array1, double[][] array2) {
    // Only the row counts and the first rows' widths are compared. An input with no rows, or with
    // an empty first row, fails, and then plus and minus return null.
    if (array1.length != array2.length || array1.length == 0 ||
        array1[0].length == 0 || array2[0].length == 0 ||
        array1[0].length != array2[0].length) {
      return false;
    }
    return true;
  }

  /**
   * 두 행렬을 곱할수 있는지 여부를 확인한다.
   *
   */
  public static final boolean canMultiply(double[][] array1, double[][] array2) {
    if (array1.length == 0 || array2.length == 0) {
      return false;
    }

    // The first matrix's width, read from its first row, must equal the second matrix's row count;
    // for example, a 2x3 times a 3x4 passes and gives a 2x4.
    if (array1[0].length != array2.length) {
      return false;
    }
    return true;
  }

  /**
   * Builds a double matrix from the cells' numeric values, from either a rectangular FormulaCell
   * grid or a flat FormulaCell list. Any other input is logged as an error and yields a 1x1 zero
   * matrix rather than null, so later steps still receive an array.
   */
  private static final double[][] convertFormulaCellArray(Object values) {
    double[][] array = null;
    if (values instanceof FormulaCell[][]) {
      FormulaCell[][] cells = (FormulaCell[][])values;
      int rowHeight = cells.length;
      // The width comes from the first row, so every other row must be at least that long.
      int rowWidth  = cells[0].length;
      array = new double[rowHeight][rowWidth];

      for (int i=0; i<rowHeight; i++) {
        for (int j=0; j<rowWidth; j++) {
          array[i][j] = cells[i][j].getNumericCellValue();
        }
      }
      return array;
    } else if (values instanceof FormulaCell[]) {
      FormulaCell[] cells = (FormulaCell[])values;
      // Entries 2 and 3 of the returned info give the height and width, and cells are laid out row
      // by row, so with width 3 cell k = 4 lands at row 1, column 1.
      int[] info      = getRowCellIndexAndCount(cells);
      int rowHeight = info[2];
      int rowWidth  = info[3];
      array = new double[rowHeight][rowWidth];
      for (int i=0, k=0; i<rowHeight; i++) {
        for (int j=0; j<rowWidth; j++) {
          array[i][j] = cells[k++].getNumericCellValue();
        }
      }
      return array;
    } else {
      // Error
      Logger.log("Unsupported matrix formula cell object: "+
                 values.getClass().getName(), Logger.ERROR);
      return new double[1][1];
    }
  }

  /**
   * 입력된 2차원 배열의 가로 크기 반환한다.
   * 재귀적인 함수가 아니다.
   *
   */
  public static final int getWidth(double[][] array) {
    return array[0].length;
  }

  /**
   * 입력된 2차원 배열의 세로 크기 반환한다.
   * 재귀적인 함수가 아니다.
   *
   */
  public static final int getHeight(double[][] array) {
    return array.length;
  }

  /**
   * 입력된 2차원 배열의 각 행의 가로 크기가 다를 경우에 가장 큰
   * 가로 길이를 가지는 행렬을 생성하여 가로 길이가 부족한 항목은 0 으로 채운다.
   *
   */
  public static final double[][] getValidMatrix(double[][] array) {
    // 각 열의 크기가 다를 수 있으므로
    int validWidth  = array[0].length;

    // checkWidth records whether any row differs from the first. When no row does, the input array
    // itself is returned rather than a new one.
    boolean checkWidth = false;
    for(int i=1; i<array.length; i++) {
      if (validWidth != array[i].length) {
        checkWidth = true;
        if (validWidth < array[i].length) {
          validWidth = array[i].length;
        }
      }
    }

    if (checkWidth) {
      // For example, rows of length 2 and 3 give validWidth 3; row 0 is copied into a 3-wide row
      // and its last entry is 0.
      double[][] mod = new double[array.length][validWidth];

      for(int i=0; i<array.length; i++) {
        System.arraycopy(array[i], 0, mod[i], 0, array[i].length);

        for(int j=array[i].length; j<validWidth; j++) {
          mod[i][j] = 0;
        }
      }
      return mod;
    }
    return array;
  }

  /**
   * 두 2차원 배열의 각 항목의 값을 합산한다.
   * 두 2차원 배열의 각 행의 가로 폭이 다를 경우는 에러로 간주한다.
   *
   * @param array1
   * @param array2
   */
  public static final double[][] plus(double[][] array1, double[][] array2) {
    if (!isSameSize(array1, array2)) {
      // 각 항목을 더할 수 없다.
      return null;
    }

    // The result takes its size from array1; isSameSize has already matched array2's row count and
    // first-row width.
    double[][] results = new double[array1.length][array1[0].length];
    for (int i=0; i<array1.length; i++) {
      for (int j=0; j<array1[0].length; j++) {
        results[i][j] = array1[i][j] + array2[i][j];
      }
    }
    return results;
  }

  /**
   * 두 2차원 배열의 각 항목의 값을 뺀다.
   * 두 2차원 배열의 각 행의 가로 폭이 다를 경우는 에러로 간주한다.
   *
   * @param array1
   * @param array2
   */
  public static final double[][] minus(double[][] array1, double[][] array2) {
    if (!isSameSize(array1, array2)) {
      // 각 항목을 뺄 수 없다.
      return null;
    }

    double[][] results = new double[array1.length][array1[0].length];
    for (int i=0; i<array1.length; i++) {
      for (int j=0; j<array1[0].length; j++) {
        results[i][j] = array1[i][j] - array2[i][j];
      }
    }
    return results;
  }

  /**
   * 두 2차원 배열의 곱을 구한다. 첫 배열의 가로 길이와 두번째 배열의
   * 세로 길이가 같은 경우에만 곱을 구할 수 있다.
   *
   * @param array1
   * @param array2
   */
  public static final double[][] multiply(double[][] array1, double[][] array2) {
    double[][] results = null;
    if (!canMultiply(array1, array2)) {
      // 곱할 수 없는 관계
      return null;
    }

    // Each entry (k, l) is the dot product of row k of array1 with column l of array2; for
    // example, [[1,2]] times [[3],[4]] gives [[11]].
    results = new double[getHeight(array1)][getWidth(array2)];

    // 반복을 줄이기 위해서
    int ROW_WIDTH  = getWidth(results);
    int ROW_HEIGHT = getHeight(results);
    double sum = 0;

    for (int k=0; k<ROW_HEIGHT; k++) {
      for (int l=0; l<ROW_WIDTH; l++) {
        sum = 0;
        for (int i=0; i<array1[0].length; i++) {
          sum += array1[k][i] * array2[i][l];
        }
        results[k][l] = sum;
      }
    }
    return results;
  }

  /**
   * The result has as many rows as source, each as long as source's first row. A null source, or
   * one with no rows, gives null.
   */
  public static final FormulaCell[][] doubleToFormulaCell(double[][] source) {
    if (source == null) return null;
    int width  = source.length;
    if (width <= 0) return null;
    int height = source[0].length;
    FormulaCell[][] rets = new FormulaCell[width][height];
    for (int i=0; i<width; i++) {
      for (int j=0; j<height; j++) {
        rets[i][j] = new FormulaCell(source[i][j]);
      }
    }
    return rets;
  }


  public static final double determinantFormulaCellArray(Object values) {
    Matrix matrix = new Matrix(convertFormulaCellArray(values));
    // determinant() reduces the converted matrix to upper-triangular form in place and multiplies
    // its diagonal by the row-swap sign.
    return matrix.determinant();
  }

  public static final FormulaCell[][] inverseFormulaCellArray(Object values) {
    Matrix matrix = new Matrix(convertFormulaCellArray(values));
    // inverse() returns null when the determinant is zero, and doubleToFormulaCell passes that
    // null on to the caller.
    return doubleToFormulaCell(matrix.inverse());
  }

  public static final FormulaCell[][] transposeFormulaCellArray(Object values) {
    Matrix matrix = new Matrix(convertFormulaCellArray(values));
    return doubleToFormulaCell(matrix.transpose());
  }

  public static final FormulaCell[][] multiplyFormulaCellArray(Object values1,
                                                               Object values2) {
    // Input of an unsupported type arrives here as a 1x1 zero matrix, so two such inputs still
    // multiply and give [[0]].
    double[][] array1 = convertFormulaCellArray(values1);
    double[][] array2 = convertFormulaCellArray(values2);

    FormulaCell[][] results = null;
    if (!canMultiply(array1, array2)) {
      // 곱할 수 없는 관계
      return null;
    }

    results = new FormulaCell[getHeight(array1)][getWidth(array2)];

    // 반복을 줄이기 위해서
    int ROW_WIDTH  = getWidth(array2);
    int ROW_HEIGHT = getHeight(array1);
    double sum = 0;

    for (int k=0; k<ROW_HEIGHT; k++) {
      for (int l=0; l<ROW_WIDTH; l++) {
        sum = 0;
        for (int i=0; i<array1[0].length; i++) {
          sum += array1[k][i] * array2[i][l];
        }
        results[k][l] = new FormulaCell(sum);
      }
    }
    return results;
  }

  static class Matrix {
    protected double[][] mMatrixValues;
    protected int mHeight;
    protected int mWidth;
    /**
     * Holds the determinant's sign factor. upperTriangle sets it to 1, negates it on each row
     * swap, and sets it to 0 when a column has no usable pivot.
     */
    protected int mDF;

    public Matrix(double[][] values) {
      setValues(values);
    }

    public void setValues(double[][] values) {
      // The array is stored by reference, so later changes made through upperTriangle show up in
      // the caller's array.
      mMatrixValues = values;
      mHeight = mMatrixValues.length;
      if (mHeight > 0)
        mWidth  = mMatrixValues[0].length;
      else
        mWidth  = 0;
    }

    public double[][] getValues() {
      return mMatrixValues;
    }

    /**
     * Performs Gaussian elimination directly on mMatrixValues, using mHeight for both dimensions,
     * so only square matrices are handled.
     */
    protected double[][] upperTriangle() {
      double tempValue = 0, dKVal = 0;
      double[][] mat;

      mat = mMatrixValues;
      mDF = 1;

      for (int k=0; k<mHeight-1; k++) {
        for (int i=k+1; i<mHeight; i++) {
          // While the pivot is zero, row k is swapped with rows k+1, k+2 and so on. If the search
          // runs past the last row, mDF becomes 0 and the determinant becomes 0.
          for (int m=1; mat[k][k]==0; m++) {
            if (k+m >= mHeight ) {
              mDF=0;
              break;
            }

            for (int j=0; j<mHeight; j++) {
              tempValue = mat[k][j];
              mat[k][j] = mat[k+m][j];
              mat[k+m][j] = tempValue;
            }
            mDF = -mDF;
          }
          if (mat[k][k] != 0) {
            try {
              // dKVal is chosen so that adding dKVal times row k to row i zeroes mat[i][k].
              // Columns before k are already zero in both rows, which is why the inner loop starts
              // at k.
              dKVal = -1*mat[i][k]/mat[k][k];

              for (int j=k; j<mHeight; j++) {
                  mat[i][j] = dKVal*mat[k][j] + mat[i][j];
              }
            } catch (Exception e) {
              Logger.log(e, Logger.ERROR);
            }
          }
        }
      }
      return mat;
    }

    public double[][] transpose() {
      // The result is mWidth x mHeight, and each source row is read up to its own length.
      double[][] tranValues = new double[mWidth][mHeight];
      for(int i=0; i<mHeight; i++)
        for(int j=0; j<mMatrixValues[i].length; j++)
          tranValues[j][i] = mMatrixValues[i][j];
      return tranValues;
    }

    public double[][] transpose(double[][] values) {
      // Swaps the given values in, transposes them, then restores the original, because
      // transpose() reads only the fields.
      double[][] org = mMatrixValues;
      setValues(values);
      double[][] tran = transpose();
      setValues(org);
      return tran;
    }

    public double[][] inverse() {
      double[][] inv = new double[mHeight][mHeight];
      // The adjoint is built before the determinant because determinant() overwrites mMatrixValues
      // with its triangular form. For example, [[4,7],[2,6]] gives adjoint [[6,-7],[-2,4]] and
      // determinant 10, so the inverse is [[0.6,-0.7],[-0.2,0.4]].
      double[][] adj = this.adjoint();
      double dDet = determinant();

      if(dDet == 0)
        return null;

      for(int i=0; i<mHeight; i++)
        for(int j=0; j<mHeight; j++)
          inv[i][j] = (1/dDet) * adj[i][j];

      return inv;
    }

    public double[][] adjoint() {
      double[][] matk = new double[mHeight][mHeight];
      for(int k=0; k<mHeight; k++) {
        for(int l=0; l<mHeight; l++) {
          int m = 0;
          int n = 0;
          // Each (k, l) pair gets a fresh minor that drops row k and column l.
          double[][] mat = new double[mHeight-1][mHeight-1];
          for(int i=0; i<mHeight; i++) {
            int j;
            for(j=0; j<mHeight; j++) {
              if( (i!=k) && (j!=l)) {
                mat[m][n] = mMatrixValues[i][j];
                n++;
              }
            }
            // After the inner loop j equals mHeight, so only i != k decides whether the minor's
            // row index advances.
            if( (i!=k) && (j!=l)) m++;
            n=0;
          }
          double dCof = determinant(mat);
          // Cofactor signs alternate with k+l. matk is transposed at the end to form the adjoint.
          matk[k][l] = Math.pow(-1, k+l) * dCof;
        }
      }
      return transpose(matk);
    }

    protected double determinant(double[][] mat) {
      double[][] org = mMatrixValues;
      // The minor is swapped in and triangulated in place, and then the original values are
      // restored.
      setValues(mat);
      double det = determinant();
      setValues(org);
      return det;
    }

    protected double determinant() {
      double dAnswer=1;

      upperTriangle();

      // Example: [[0,2],[3,4]] swaps to [[3,4],[0,2]], which sets mDF to -1; the diagonal product
      // is 6, so the result is -6.
      for(int i=0; i<mHeight; i++) {
        dAnswer *= mMatrixValues[i][i];
      }
      return (dAnswer * mDF);
    }
  }
}

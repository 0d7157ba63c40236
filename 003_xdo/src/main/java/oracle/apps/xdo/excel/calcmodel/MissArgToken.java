/*
 * Marks a function argument that was left out; its only behaviour of its own is printing as
 * MISSARG.
 */
package oracle.apps.xdo.excel.calcmodel;

import oracle.apps.fnd.common.VersionInfo;

/**
 * 함수의 매개변수 잃어버린 경우를 판단하기 위한 토큰.
 *
 */
public class MissArgToken extends AbstractToken {
  public static final String RCS_ID = "$Header: MissArgToken.java 115.4 2006/03/17 17:08 devone noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel");

  public MissArgToken() {
    super();
  }

  public String toString() {
    return "MISSARG";
  }
}

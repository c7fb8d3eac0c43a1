/*
 * Exposes one custom permission name as a compile-time constant.
 */
package vfm.views;

/**
 * Manifest数据文件.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Callers get this literal inlined, so they must be recompiled if it changes.
     */
    public static final String views = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.vfm.views";
  }
}

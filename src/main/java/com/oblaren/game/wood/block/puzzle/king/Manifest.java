/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.oblaren.game.wood.block.puzzle.king;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.oblaren.game.wood.block.puzzle.king.permission.C2D_MESSAGE";
  }
}

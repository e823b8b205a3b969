/*
 * Declares an empty public class with no members.
 */
package cn.dalvotor.commonsdk.util;

public class FuntionUtil {
}

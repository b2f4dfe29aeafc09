/*
 * Declares an empty public class with no members of its own.
 */
package cn.com.lorravel.common.adapter;

public class MyQQWebShareAdapter
{
}

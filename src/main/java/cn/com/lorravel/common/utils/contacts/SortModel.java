package cn.com.lorravel.common.utils.contacts;

/**
 * An entry sorted by {@link PinyinComparator}: sortLetters is its index letter, "@" for entries
 * kept on top and "#" for those that start with no letter. It must not be null when sorting.
 */
public class SortModel {

    public String sortLetters;

}

/*
 * Carries a record Id, a Program text and four numbered pairs, each ReconsTimeN with its
 * ReconsSuggestN, for saving a program.
 */
package cn.com.lorravel.common.bean;

public class VIPSaveProgramRequestBean {
    public String Id;
    public String Program ;
    public String ReconsTime1;
    public String ReconsSuggest1;
    public String ReconsTime2;
    public String ReconsSuggest2;
    public String ReconsTime3;
    public String ReconsSuggest3;
    public String ReconsTime4;
    public String ReconsSuggest4;
}

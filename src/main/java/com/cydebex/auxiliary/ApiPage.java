package com.cydebex.auxiliary;

public interface ApiPage {
    /**
     * Takes text to show. The no-argument form returns the page's ApiOutUi.
     */
    public void ShowMes(String msg);
    public ApiOutUi ShowMes();
}

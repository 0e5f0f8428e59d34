package com.cydebex.auxiliary;

public interface ApiPage {
    /**
     * Takes text to show.
     */
    public void ShowMes(String msg);
    /**
     * Returns the page's ApiOutUi.
     */
    public ApiOutUi GetOutUi();
}

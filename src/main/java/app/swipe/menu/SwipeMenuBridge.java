package app.swipe.menu;

public  class SwipeMenuBridge {

    /**
     * No argument is stored; instances carry no state.
     */
    public SwipeMenuBridge(MenuCreator menuCreator, int responseCode, int stateCode)  {

    }
}

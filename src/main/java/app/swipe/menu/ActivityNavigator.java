package app.swipe.menu;

public  class ActivityNavigator {

    /**
     * No argument is stored; instances carry no state.
     */
    public ActivityNavigator(MenuCreator menuCreator, int responseCode, int stateCode)  {

    }
}

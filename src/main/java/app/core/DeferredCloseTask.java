/*
 * Runnable that, when run, refreshes the owner's fragment through MemberCenterFragment and then
 * closes it.
 */
package app.core;

public class DeferredCloseTask implements Runnable
{
    public final CacheOwner owner;

    public DeferredCloseTask(CacheOwner fragment)
    {
        owner = fragment;
    }

    @Override
    public void run()
    {
        MemberCenterFragment.refresh(owner.fragment);
        owner.fragment.close();
    }
}

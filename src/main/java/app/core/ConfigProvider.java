package app.core;

/**
 * Texts, a count, an extra and four flags that a download or player setting gives (EmptyConfig is
 * the one with none; PlayerControl plays from one).
 */
public interface ConfigProvider {
    String getText01();

    String getText02();

    String getText03();

    String getText04();

    String getText05();

    String getText06();

    String getText07();

    String getText08();

    String getText09();

    String getText10();

    String getText11();

    String getText12();

    String getText13();

    String getText14();

    String getText15();

    String getText16();

    String getText17();

    String getText18();

    String getText19();

    String getText20();

    int getCount();

    Object getExtra();

    boolean isFlag1();

    boolean isFlag2();

    boolean isFlag3();

    boolean isFlag4();
}

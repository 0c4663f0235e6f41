package com.telledex.common.vo;

/**
 * Constant order fixes each ordinal. Inserting or removing a constant anywhere shifts every later
 * ordinal, E_MAX included, so any code that stores or exchanges these values by ordinal would then
 * read a different language.
 */
public enum EnumLanguage
{
	/**
	 * The first 26 constants, E_CZECH through E_SLOVAK, take ordinals 0 to 25 and are not in
	 * alphabetical order. Their position, not their name, decides their ordinal.
	 */
	E_CZECH, ///< Czech
	E_CHAMIC, ///< Chamic
	E_DANISH, ///< Danish
	E_DARGWA, ///< Dargwa
	E_LANDDAYAK, ///< Land Dayak
	E_GERMAN, ///< German
	E_ENGLISH, ///< English
	E_SPANISH, ///< Spanish
	E_GREEK, ///< Greek
	E_FRENCH, ///< French
	E_CROATIAN, ///< Croatian
	E_SORBIANUPPER, ///< Upper Sorbian
	E_ITALIAN, ///< Italian
	E_HUNGARIAN, ///< Hungarian
	E_DUTCH, ///< Dutch
	E_NORWEGIAN, ///< Norwegian
	E_POLISH, ///< Polish
	E_PORTUGUESE, ///< Portuguese
	E_RUSSIAN, ///< Russian
	E_ROMANIAN, ///< Romanian
	E_SLOVENIAN, ///< Slovenian
	E_SERBIAN, ///< Serbian
	E_FINNISH, ///< Finnish
	E_SWEDISH, ///< Swedish
	E_BULGARIAN, ///< Bulgarian
	E_SLOVAK, ///< Slovak
	/**
	 * From here the trailing comments give ISO 639 style three-letter codes. [B] and [T] mark the
	 * bibliographic and terminology forms, and a slash lists alternative codes for one language.
	 */
	E_CHINESE, //(chi[T])
	E_CHUUKESE, //(chk)
	E_GAELIC, //(gla)
	E_GBAYA, //(gba)
	E_WELSH, //(cym[T])
	E_ARABIC, //(arb[M/S])
	E_IRISH, //(iri[M])
	E_LATVIAN, //(lav/lvs/lvn/ltg)
	E_HEBREW, //(heb[M])
	E_TURKISH, //(Turkish/tur)
	E_ESTONIAN, //(est)
	E_NETHERLANDS, //(Netherlands/nld)
	E_KOREAN, //(kor)
	E_KOSRAEAN, //(kos)
	E_HINDI, //(hin)
	E_HITTITE, //(hit)
	E_HMONG, //(hmn)
	E_MANDARIN, //(Mandarin/cmn[M])
	E_CANTONESE, //(Cantonese/yue[M])
	E_MAORI, //(mri[B,M])
	/**
	 * E_QAA, E_UNDETERMINED, E_UNKNOWN and E_NONE mark mixed, undetermined, unknown or absent
	 * language rather than one language. They fall at ordinals 46, 47, 49 and 50, between real
	 * languages, so the named languages do not form one contiguous ordinal range.
	 */
	E_QAA, //mul, undefined, or other
	E_UNDETERMINED,
    E_AD,
	E_UNKNOWN,//for the language is unknown
	E_NONE,//for the language none
	/**
	 * From E_ABKHAZIAN (ordinal 51) the list runs roughly alphabetically by English name, but not
	 * strictly: E_AUSTRONESIAN comes before E_AUSTRALIAN. Nothing may assume the names are sorted.
	 */
	E_ABKHAZIAN, //abk
	E_ACHINESE, //ace
	E_ACOLI, //ach
	E_ADANGME, //ada
	E_ADYGHE, //ady
	E_AFAR, //aar
	E_AFRIHILI, //afh
	E_AFRIKAANS, //afr
	E_AFRO, //afa
	E_AINU, //ain
	E_AKAN, //aka
	E_AKKADIAN, //akk
	E_ALBANIAN, //alb
	E_ALEUT, //ale
	E_ALGONQUIAN, //alg
	E_ALTAISOUTHERN, //alt
	E_ALTAIC, //tut
	E_AMHARIC, //amh
	E_APACHE, //apa
	E_ARAMAIC, //arc
	E_ARAGONESE, //arg
	E_ARAPAHO, //arp
	E_ARAUCANIAN, //aru
	E_ARAWAK, //arw
	E_ARMENIAN, //arm[B]arm[T]
	E_ARTIFICIAL, //art
	E_ASSAMESE, //asm
	E_ASTURIAN, //ast
	E_ATHAPASCAN, //ath
	E_AUSTRONESIAN, //map
	E_AUSTRALIAN, //aus
	E_AVARIC, //ava
	E_AVESTAN, //ave
	E_AWADHI, //awa
	E_AYMARA, //aym
	E_AZERBAIJANI, //aze
	E_AZTEC, //nah
	E_BALINESE, //ban
	E_BALTIC, //bat
	E_BALUCHI, //bal
	E_BAMBARA, //bam
	E_BAMILEKE, //bai
	E_BANDA, //bad
	E_BANTU, //bnt
	E_BASA, //bas
	E_BASHKIR, //bak
	E_BASQUE, //baq
	E_BEJA, //bej
	E_BEMBA, //bem
	E_BENGALI, //ben
	E_BERBER, //ber
	E_BHOJPURI, //bho
	E_BIHARI, //bih
	E_BIKOL, //bik
	E_BINI, //bin
	E_BISLAMA, //bis
	E_BOSNIAN, //bos
	E_BRAJ, //bra
	E_BRETON, //bre
	E_BUGINESE, //bug
	E_BURIAT, //bua
	E_BURMESE, //bur[B]mya[T]
	E_BLIN, //byn
	E_BYELORUSSIAN, //bel
	E_CADDO, //cad
	E_CARIB, //car
	E_CATALAN, //cat
	E_CAUCASIAN, //cau
	E_CEBUANO, //ceb
	E_CELTIC, //cel
	E_CENTRALAMERICANINDIAN, //cai
	E_CHAGATAI, //chg
	E_CHAMORRO, //cha
	E_CHECHEN, //che
	E_CHEROKEE, //chr
	E_CHEYENNE, //chy
	E_CHIBCHA, //chb
	E_CHINOOKJARGON, //chn
	E_CHOCTAW, //cho
	E_CHIPEWYAN, //chp
	E_CHURCHSLAVIC, //chu
	E_CHUVASH, //chv
	E_COPTIC, //cop
	E_CORNISH, //cor
	E_CORSICAN, //cos
	E_CREE, //cre
	E_CREEK, //mus
	E_CREOLESANDPIDGINS, //crp
	E_CRIMEANTATAR, //crh
	E_CREOLESANDPIDGINSENGLISH, //cpe
	E_CREOLESANDPIDGINSFRENCH, //cpf
	E_CREOLESANDPIDGINSPORTUGUESE, //cpp
	E_KASHUBIAN, //csb
	E_CUSHITIC, //cus
	E_DAKOTA, //dak
	E_DELAWARE, //del
	E_SLAVEY, //den
	E_DOGRIB, //dgr
	E_DHIVEHI, //div
	E_DINKA, //din
	E_DIVEHI, //div
	E_DOGRI, //doi
	E_DRAVIDIAN, //dra
	E_SORBIANLOWER, //dsb
	E_DUALA, //dua
	E_DUTCHMIDDLE, //dum
	E_DYULA, //dyu
	E_DZONGKHA, //dzo
	E_EFIK, //efi
	E_EGYPTIAN, //egy
	E_EKAJUK, //eka
	E_ELAMITE, //elx
	E_ENGLISHMIDDLE, //enm
	E_ENGLISHOLD, //ang
	E_ANGIKA, //anp
	E_ESKIMO, //esk
	E_ESPERANTO, //epo
	E_EWE, //ewe
	E_EWONDO, //ewo
	E_FANG, //fan
	E_FANTI, //fat
	E_FAROESE, //fao
	E_FIJIAN, //fij
	E_FILIPINO, //fil
	E_FINNOUGRIAN, //fiu
	E_FON, //fon
	E_FRENCHMIDDLE, //frm
	E_FRENCHOLD, //fro
	E_FRISIANNORTHERN, //frr
	E_FRISIANEASTERN, //frs
	E_FRISIAN, //fry
	E_FULAH, //ful
	E_FRIULIAN, //fur
	E_GA, //gaa
	E_GALLEGAN, //glg
	E_GANDA, //lug
	E_GAYO, //gay
	E_GEEZ, //gez
	E_GEORGIAN, //geo[B]kat[T]
	E_GERMANMIDDLEHIGH, //gmh
	E_GERMANOLDHIGH, //goh
	E_GORONTALO, //gor
	E_GERMANIC, //gem
	E_GILBERTESE, //gil
	E_GONDI, //gon
	E_GOTHIC, //got
	E_GREBO, //grb
	E_GREEKANCIENT, //grc
	E_GREENLANDIC, //kal
	E_GUARANI, //grn
	E_SWISSGERMAN, //gsw
	E_GUJARATI, //guj
	E_GWICHIN, //gwi
	E_HAIDA, //hai
	E_HAITIANCREOLE, //hat
	E_HAUSA, //hau
	E_HAWAIIAN, //haw
	E_HERERO, //her
	E_HILIGAYNON, //hil
	E_HIMACHALI, //him
	E_HIRIMOTU, //hmo
	E_HUPA, //hup
	E_IBAN, //iba
	E_ICELANDIC, //ice[B]isl[T]
	E_IDO, //ido
	E_NUOSU, //iii
	E_IGBO, //ibo
	E_IJO, //ijo
	E_ILOKO, //ilo
	E_INDIC, //inc
	E_INDOEUROPEAN, //ine
	E_INGUSH, //inh
	E_INDONESIAN, //ind
	E_INTERLINGUA, //ina
	E_INTERLINGUE, //ile
	E_INUKTITUT, //iku
	E_INUPIAK, //ipk
	E_IRANIAN, //ira
	E_IRISHOLD, //sga
	E_IRISHMIDDLE, //mga
	E_IROQUOIAN, //iro
	E_JAPANESE, //jpn
	E_JAVANESE, //jav
	E_LOJBAN, //jbo
	E_JUDEOARABIC, //jrb
	E_JUDEOPERSIAN, //jpr
	E_KABYLE, //kab
	E_KACHIN, //kac
	E_KAMBA, //kam
	E_KANNADA, //kan
	E_KANURI, //kau
	E_KARAKALPAK, //kaa
	E_KAREN, //kar
	E_KASHMIRI, //kas
	E_KAWI, //kaw
	E_KAZAKH, //kaz
	E_CIRCASSIAN, //kbd
	E_KHASI, //kha
	E_KHMER, //khm
	E_KHOISAN, //khi
	E_KHOTANESE, //kho
	E_KIKUYU, //kik
	E_KINYARWANDA, //kin
	E_KIRGHIZ, //kir
	E_KIMBUNDU, //kmb
	E_KOMI, //kom
	E_KONGO, //kon
	E_KONKANI, //kok
	E_KPELLE, //kpe
	E_KARACHAYBALKAR, //krc
	E_KARELIAN, //krl
	E_KRU, //kro
	E_KUANYAMA, //kua
	E_KUMYK, //kum
	E_KURDISH, //kur
	E_KURUKH, //kru
	E_KUSAIE, //kus
	E_KUTENAI, //kut
	E_LADINO, //lad
	E_LAHNDA, //lah
	E_LAMBA, //lam
	E_LANGUE, //ine
	E_LAO, //lao
	E_LATIN, //lat
	E_LETZEBURGESCH, //ltz
	E_LEZGHIAN, //lez
	E_LIMBURGISH, //lim
	E_LINGALA, //lin
	E_LITHUANIAN, //lit
	E_LOZI, //loz
	E_LUBALULUA, //lua
	E_LUBAKATANGA, //lub
	E_LUISENO, //lui
	E_LUNDA, //lun
	E_LUO, //luo
	E_LUSHAI, //lus
	E_MACEDONIAN, //mac[B]mkd[T]
	E_MADURESE, //mad
	E_MAGAHI, //mag
	E_MAITHILI, //mai
	E_MAKASAR, //mak
	E_MALAGASY, //mlg
	E_MALAY, //may[B]msa[T]
	E_MOKSHA, //mdf
	E_MANDAR, //mdr
	E_MALAYALAM, //mal
	E_MALTESE, //mlt
	E_MANCHU, //mnc
	E_MANDINGO, //man
	E_MANIPURI, //mni
	E_MANOBO, //mno
	E_MANX, //glv
	E_MARATHI, //mar
	E_MARI, //chm
	E_MARSHALL, //mah
	E_MIRANDESE, //mwl
	E_MARWARI, //mwr
	E_MASAI, //mas
	E_MAYAN, //myn
	E_ERZYA, //myv
	E_MENDE, //men
	E_MICMAC, //mic
	E_MINANGKABAU, //min
	E_MISCELLANEOUS, //mis
	E_MOHAWK, //moh
	E_MOLDAVIAN, //mol
	E_MONKMER, //mkh
	E_MONGO, //lol
	E_MONGOLIAN, //mon
	E_MOSSI, //mos
	E_MULTIPLE, //mul
	E_MUNDA, //mun
	E_NEAPOLITAN, //nap
	E_NAURU, //nau
	E_NAVAJO, //nav
	E_NDEBELENORTH, //nde
	E_NDEBELESOUTH, //nbl
	E_NDONGO, //ndo
	E_GERMANLOW, //nds
	E_NEPALI, //nep
	E_NEWARI, //new
	E_NIAS, //nia
	E_NIGERKORDOFANIAN, //nic
	E_NILOSAHARAN, //ssa
	E_NIUEAN, //niu
	E_NORWEGIANBOKMAL, //nob
	E_NOGAI, //nog
	E_NORSEOLD, //non
	E_NORTHAMERICANINDIAN, //nai
	E_NORWEGIANNYNORSK, //nno
	E_NUBIAN, //nub
	E_NYAMWEZI, //nym
	E_NEWARICLASSICAL, //nwc
	E_NYANJA, //nya
	E_NYANKOLE, //nyn
	E_NYORO, //nyo
	E_NZIMA, //nzi
	E_OJIBWA, //oji
	E_ORIYA, //ori
	E_OROMO, //orm
	E_OSAGE, //osa
	E_OSSETIC, //oss
	E_OTOMIAN, //oto
	E_PAHLAVI, //pal
	E_PALAUAN, //pau
	E_PALI, //pli
	E_PAMPANGA, //pam
	E_PANGASINAN, //pag
	E_PANJABI, //pan
	E_PAPIAMENTO, //pap
	E_PAPUANAUSTRALIAN, //paa
	E_PERSIAN, //per[B]fas[T]
	E_PERSIANOLD, //peo
	E_PHOENICIAN, //phn
	E_PHILIPPINE, //phi
	E_PONAPE, //pon
	E_PRAKRIT, //pra
	E_PROVENCALOLD, //pro
	E_PUSHTO, //pus
	E_QUECHUA, //que
	E_RHAETOROMANCE, //roh
	E_RAJASTHANI, //raj
	E_RAPANUI, //rap
	E_RAROTONGAN, //rar
	E_ROMANCE, //roa
	E_ROMANY, //rom
	E_RUNDI, //run
	E_AROMANIAN, //rup
	E_SALISHAN, //sal
	E_SAMARITANARAMAIC, //sam
	E_SAMISOUTHERN, //sma
	E_SAMINORTHERN, //sme
	E_SAMI, //smi
	E_LULESAMI, //smj
	E_INARISAMI, //smn
	E_SAMOAN, //smo
	E_SKOLTSAMI, //sms
	E_SANDAWE, //sad
	E_SANGO, //sag
	E_SANSKRIT, //san
	E_SARDINIAN, //srd
	E_SASAK, //sas
	E_SANTALI, //sat
	E_SICILIAN, //scn
	E_SCOTS, //sco
	E_SELKUP, //sel
	E_SEMITIC, //sem
	E_SRANANTONGO, //srn
	E_SERBOCROATIAN, //sh?
	E_SERER, //srr
	E_SIGN, //sgn
	E_SHAN, //shn
	E_SHONA, //sna
	E_SIDAMO, //sid
	E_SIKSIKA, //bla
	E_SINDHI, //snd
	E_SONINKE, //snk
	E_SINGHALESE, //sin
	E_SINOTIBETAN, //sit
	E_SIOUAN, //sio
	E_SLAVIC, //sla
	E_SISWANT, //ssw
	E_SOGDIAN, //sog
	E_SOMALI, //som
	E_SONGHAI, //son
	E_SORBIAN, //wen
	E_WALLOON, //wln
	E_NKO, //nqo
	E_SOTHONORTHERN, //nso
	E_SOTHOSOUTHERN, //sot
	E_SOUTHAMERICANINDIAN, //sai
	E_SUKUMA, //suk
	E_SUMERIAN, //sux
	E_SUDANESE, //sun
	E_SUSU, //sus
	E_SWAHILI, //swa[M]swa[BT]
	E_SWAZI, //ssw
	E_SWIZE, //urd
	E_SYRIACCLASSICAL, //syc
	E_SYRIAC, //syr
	E_TAGALOG, //tgl
	E_TAHITIAN, //tah
	E_TETUM, //tet
	E_TAJIK, //tgk
	E_TAMASHEK, //tmh
	E_TAI, //tai
	E_TAMIL, //tam
	E_TATAR, //tat
	E_TELETEXT, //tel
	E_TELUGU, //tel
	E_TERENO, //ter
	E_THAI, //tha
	E_TIBETAN, //tib[B]bod[T]
	E_TIGRE, //tig
	E_TIGRINYA, //tir
	E_TIMNE, //tem
	E_TIVI, //tiv
	E_KLINGON, //tlh
	E_TOKELAU, //tkl
	E_TLINGIT, //tli
	E_TONGANYASA, //tog
	E_TONGAISLANDS, //ton
	E_TRUK, //chk
	E_TOKPISIN, //tpi
	E_TSIMSHIAN, //tsi
	E_TSONGA, //tso
	E_TSWANA, //tsn
	E_TUMBUKA, //tum
	E_TUPIAN, //tup
	E_TURKISHOTTOMAN, //ota
	E_TURKMEN, //tuk
	E_TUVINIAN, //tyv
	E_TUVALU, //tvl
	E_TWI, //twi
	E_UDMURT, //udm
	E_UGARITIC, //uga
	E_UIGHUR, //uig
	E_UKRAINIAN, //ukr
	E_UMBUNDU, //umb
	E_URDU, //urd
	E_UZBEK, //uzb
	E_VAI, //vai
	E_VENDA, //ven
	E_VIETNAMESE, //vie
	E_VOLAPUK, //vol
	E_VOTIC, //vot
	E_WAKASHAN, //wak
	E_WALAMO, //wal
	E_WARAY, //war
	E_WASHO, //was
	E_WOLOF, //wol
	E_KALMYK, //xal
	E_XHOSA, //xho
	E_YAKUT, //sah
	E_YAO, //yao
	E_YAP, //yap
	E_YIDDISH, //yid
	E_YORUBA, //yor
	E_YUPIK, //ypk
	E_ZAPOTEC, //zap
	E_BLISSYMBOLICS, //zbl
	E_ZENAGA, //zen
	E_ZHUANG, //zha
	E_ZANDE, //znd
	E_ZULU, //zul
	E_ZUNI, //zun
	E_ZAZAKI, //zza
	/**
	 * E_VALENCIAN is the last language, at ordinal 498. A new language appended here, before
	 * E_MAX, keeps every existing ordinal and moves E_MAX up by one.
	 */
	E_VALENCIAN, // qaa
	/**
	 * E_MAX sits at ordinal 499, the count of the constants before it. values() still returns it,
	 * so values().length is 500, and a loop over languages alone has to stop before E_MAX.
	 */
	E_MAX
}

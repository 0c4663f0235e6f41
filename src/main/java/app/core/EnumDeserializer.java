/*
 * Reads enum values for fastjson. The constructor indexes every constant by name hash into a
 * sorted hash array with a matching value array. deserialze resolves integer tokens by ordinal and
 * string tokens by hash, trying the exact spelling first and then the ASCII-lowercased one.
 * findByHash performs the binary search over those arrays, and getFastMatchToken reports the
 * integer token.
 */
package app.core;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 和枚举类型的字符串进行快速匹配
 * */
public class EnumDeserializer implements ObjectDeserializer {
    public final Enum[]   constants;
    public final Class<?> enumClass;
    public long[] hashes;
    public final Enum[] sortedValues;
    /**
     * Indexes each constant under the 64-bit FNV-1a hash of its name, or of its JSONField name
     * when that is non-empty. Each name is hashed both exactly and with ASCII A-Z lowercased.
     * Alternate names are indexed only exactly. When two names share a hash, the later constant
     * wins.
     */
    public EnumDeserializer(Class<?> enumClass) {
        this.enumClass = enumClass;
        this.constants = (Enum[]) enumClass.getEnumConstants();

        Map<Long,Enum> map = new HashMap<Long, Enum>();
        for (int i = 0; i < constants.length; i++) {
            Enum e = constants[i];
            String name = e.name();
            JSONField enumAnnotation = null;
            try {
                // getField with the constant's name finds its public static field, so a JSONField
                // annotation on that field can rename the constant. A failed lookup is swallowed
                // and the plain name is kept.
                Field field = enumClass.getField(name);
                enumAnnotation = TypeUtils.getAnnotation(field, JSONField.class);
                if (enumAnnotation != null) {
                    String annotationName = enumAnnotation.name();
                    if (annotationName != null && annotationName.length() > 0) {
                        name = annotationName;
                    }
                }
            } catch (Exception ex) {

            }
            long hash = 0xcbf29ce484222325L;
            long hash_lower = 0xcbf29ce484222325L;

            for (int j = 0; j < name.length(); ++j) {
                char ch = name.charAt(j);
                hash ^= ch;
                hash *= 0x100000001b3L;

                if (ch >= 'A' && ch <= 'Z') { // 忽略大小写
                    ch = (char) (ch + 32);
                }
                hash_lower ^= ch;
                hash_lower *= 0x100000001b3L;
            }
            map.put(hash, e);
            if (hash != hash_lower) {
                map.put(hash_lower, e);
            }

            if (enumAnnotation != null) {
                String[] alternateNames = enumAnnotation.alternateNames();
                for (String alterName : alternateNames) {
                    long alterHash = 0xcbf29ce484222325L;
                    for (int j = 0; j < alterName.length(); ++j) {
                        char ch = alterName.charAt(j);
                        alterHash ^= ch;
                        alterHash *= 0x100000001b3L;
                    }
                    if (alterHash != hash && alterHash != hash_lower) {
                        map.put(alterHash, e);
                    }
                }
            }
        }

        // The map's keys are copied out and sorted, then sortedValues is filled in the same order.
        // The index binarySearch finds in hashes is therefore the index of the matching constant.
        hashes = new long[map.size()];
        {
            int i = 0;
            for (Long hash : map.keySet()) {
                hashes[i] = hash;
                i++;
            }
        }
        Arrays.sort(hashes);
        sortedValues = new Enum[hashes.length];
        for (int i = 0; i < hashes.length; ++i) {
            long hash = hashes[i];
            Enum e = map.get(hash);
            sortedValues[i] = e;
        }
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        try {
            final JSONLexer lexer = parser.lexer;

            int token = lexer.token();
            // integer token: the value is the constant's ordinal
            if (token == 2) {
                // An integer is taken as an ordinal: with three constants, 0 to 2 are accepted,
                // while 3 or -1 throw. The lexer is advanced before the check, so the bad number
                // is already consumed when the exception is raised.
                int intValue = lexer.intValue();
                lexer.nextToken(16);
                if (intValue < 0 || intValue >= constants.length) {
                    throw new JSONException("parse enum " + enumClass.getName() + " error, value : " + intValue);
                }
                return (T) constants[intValue];
            }

            // string token: the value is the constant's name or one of its aliases
            if (token == 4) {
                String name = lexer.stringVal();
                lexer.nextToken(16);

                // An empty string yields null without a lookup, even when ErrorOnEnumNotMatch is
                // enabled.
                if (name.length() == 0) {
                    return null;
                }

                // Both hashes follow the constructor's scheme, so lookups line up with the stored
                // keys. Example: for a constant RED, "red" hits its lowercased key on the exact
                // pass, while "Red" misses on the exact pass and hits on the lowercased one. An
                // alternate name is stored only exactly, so alias "Alt" matches only "Alt", while
                // alias "alt" also matches "ALT" and "Alt".
                long hash = 0xcbf29ce484222325L;
                long hash_lower = 0xcbf29ce484222325L;

                for (int j = 0; j < name.length(); ++j) {
                    char ch = name.charAt(j);
                    hash ^= ch;
                    hash *= 0x100000001b3L;

                    if (ch >= 'A' && ch <= 'Z') { // 忽略大小写
                        ch = (char) (ch + 32);
                    }
                    hash_lower ^= ch;
                    hash_lower *= 0x100000001b3L;
                }

                Enum e = findByHash(hash);
                // The lowercased pass is skipped when the input has no capitals, since its hash
                // would be the same as the exact one.
                if (e == null && hash_lower != hash) {
                    e = findByHash(hash_lower);
                }

                // An unmatched name returns null unless ErrorOnEnumNotMatch is enabled.
                if (e == null && lexer.isEnabled(Feature.ErrorOnEnumNotMatch)) {
                    throw new JSONException("not match enum value, "
                                               + enumClass.getName() + " : " + name);
                }

                return (T) e;
            } else if (token == 8) { // null token
                lexer.nextToken(16);
                return null;
            }

            // Any other token is parsed as a full value only so that it can be reported in the
            // exception.
            Object value = parser.parse();
            throw new JSONException("parse enum " + enumClass.getName() + " error, value : " + value);
        } catch (JSONException e) {
            throw e;
        } catch (Exception ex) {
            throw new JSONException(ex.getMessage(), ex);
        }
    }

    public Enum findByHash(long hash) {
        if (sortedValues == null) {
            return null;
        }

        int index = Arrays.binarySearch(hashes, hash);
        // A negative result is binarySearch's encoding of an absent hash.
        if (index < 0) {
            return null;
        }

        return sortedValues[index];
    }

    @Override
    public int getFastMatchToken() {
        return 2;
    }
}

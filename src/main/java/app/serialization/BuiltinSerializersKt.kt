/*
 * Exposes the built-in serializers of kotlinx.serialization through public functions, so callers
 * write Int.intSerializer() or listSerializer(...) instead of naming the library classes. The
 * file-level suppression of INVISIBLE_MEMBER and INVISIBLE_REFERENCE lets the imports from
 * kotlinx.serialization.internal compile here. Some targets come from the public builtins package
 * instead. Every function only returns the library's serializer object, or builds one from the
 * element serializers it receives, and adds no behavior of its own. Functions for experimental
 * types carry the matching opt-in annotation, so their callers must opt in too.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.BooleanArraySerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.ByteArraySerializer
import kotlinx.serialization.internal.ByteSerializer
import kotlinx.serialization.internal.CharArraySerializer
import kotlinx.serialization.internal.CharSerializer
import kotlinx.serialization.internal.DoubleArraySerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.DurationSerializer
import kotlinx.serialization.internal.FloatArraySerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.InstantSerializer
import kotlinx.serialization.internal.IntArraySerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.LongArraySerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.internal.NothingSerializer
import kotlinx.serialization.internal.NullableSerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.ReferenceArraySerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.internal.ShortArraySerializer
import kotlinx.serialization.internal.ShortSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.internal.UByteArraySerializer
import kotlinx.serialization.internal.UByteSerializer
import kotlinx.serialization.internal.UIntArraySerializer
import kotlinx.serialization.internal.UIntSerializer
import kotlinx.serialization.internal.ULongArraySerializer
import kotlinx.serialization.internal.ULongSerializer
import kotlinx.serialization.internal.UShortArraySerializer
import kotlinx.serialization.internal.UShortSerializer
import kotlinx.serialization.internal.UnitSerializer
import kotlinx.serialization.internal.UuidSerializer
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Extends the type's companion, so it is called on the type name, as in
 * Boolean.booleanSerializer().
 */
public fun Boolean.Companion.booleanSerializer(): KSerializer<Boolean> = BooleanSerializer

public fun Byte.Companion.byteSerializer(): KSerializer<Byte> = ByteSerializer

public fun Char.Companion.charSerializer(): KSerializer<Char> = CharSerializer

public fun Double.Companion.doubleSerializer(): KSerializer<Double> = DoubleSerializer

public fun Float.Companion.floatSerializer(): KSerializer<Float> = FloatSerializer

public fun Int.Companion.intSerializer(): KSerializer<Int> = IntSerializer

public fun Long.Companion.longSerializer(): KSerializer<Long> = LongSerializer

public fun Short.Companion.shortSerializer(): KSerializer<Short> = ShortSerializer

public fun String.Companion.stringSerializer(): KSerializer<String> = StringSerializer

public fun Duration.Companion.durationSerializer(): KSerializer<Duration> = DurationSerializer

/**
 * Callers must opt in to ExperimentalTime because the kotlin.time.Instant API it serializes is
 * experimental.
 */
@ExperimentalTime
public fun Instant.Companion.timeSerializer(): KSerializer<Instant> = InstantSerializer

/**
 * Returns UuidSerializer unchanged; callers must opt in to ExperimentalUuidApi.
 */
@ExperimentalUuidApi
public fun Uuid.Companion.wrappedSerializer(): KSerializer<Uuid> = UuidSerializer

/**
 * The unsigned scalar types follow the same companion-extension pattern as the signed ones above.
 */
public fun ULong.Companion.uLongSerializer(): KSerializer<ULong> = ULongSerializer

public fun UInt.Companion.uIntSerializer(): KSerializer<UInt> = UIntSerializer

public fun UShort.Companion.uShortSerializer(): KSerializer<UShort> = UShortSerializer

public fun UByte.Companion.uByteSerializer(): KSerializer<UByte> = UByteSerializer

/**
 * Unsigned array serializers are plain top-level functions, not companion extensions, and each
 * needs the ExperimentalUnsignedTypes opt-in.
 */
@ExperimentalUnsignedTypes
public fun uLongArraySerializer(): KSerializer<ULongArray> = ULongArraySerializer

/**
 * Unit is an object with no companion, so this extends Unit itself and is called as
 * Unit.unitSerializer().
 */
public fun Unit.unitSerializer(): KSerializer<Unit> = UnitSerializer

@ExperimentalUnsignedTypes
public fun uByteArraySerializer(): KSerializer<UByteArray> = UByteArraySerializer

@ExperimentalUnsignedTypes
public fun uIntArraySerializer(): KSerializer<UIntArray> = UIntArraySerializer

@ExperimentalUnsignedTypes
public fun uShortArraySerializer(): KSerializer<UShortArray> = UShortArraySerializer

// Returns this serializer when its descriptor already accepts null, else wraps it.
public val <T : Any> KSerializer<T>.nullableSerializer: KSerializer<T?>
    get() = if (descriptor.isNullable) this as KSerializer<T?> else NullableSerializer(this)

/**
 * Primitive array serializers are top-level functions because array types have no companion to
 * extend.
 */
public fun shortArraySerializer(): KSerializer<ShortArray> = ShortArraySerializer

public fun longArraySerializer(): KSerializer<LongArray> = LongArraySerializer

public fun intArraySerializer(): KSerializer<IntArray> = IntArraySerializer

public fun floatArraySerializer(): KSerializer<FloatArray> = FloatArraySerializer

public fun doubleArraySerializer(): KSerializer<DoubleArray> = DoubleArraySerializer

public fun charArraySerializer(): KSerializer<CharArray> = CharArraySerializer

public fun byteArraySerializer(): KSerializer<ByteArray> = ByteArraySerializer

public fun booleanArraySerializer(): KSerializer<BooleanArray> = BooleanArraySerializer

/**
 * Covers a single Map.Entry; mapSerializer below handles a whole map with the same pair of
 * serializers.
 */
public fun <K, V> mapEntrySerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map.Entry<K, V>> = MapEntrySerializer(keySerializer, valueSerializer)

public fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> = MapSerializer(keySerializer, valueSerializer)

/**
 * Nothing has no instances, so this serializer can never actually encode or decode a value; it
 * only fills positions typed Nothing.
 */
public fun nothingSerializer(): KSerializer<Nothing> = NothingSerializer

/**
 * Takes the element serializer and yields a serializer for the whole Set, in the same way that
 * listSerializer does for List.
 */
public fun <T> setSerializer(elementSerializer: KSerializer<T>): KSerializer<Set<T>> = SetSerializer(elementSerializer)

public fun <A, B, C> tripleSerializer(aSerializer: KSerializer<A>, bSerializer: KSerializer<B>, cSerializer: KSerializer<C>): KSerializer<Triple<A, B, C>> = TripleSerializer(aSerializer, bSerializer, cSerializer)

/**
 * The parameters are named key and value, but they serialize Pair.first and Pair.second in that
 * order.
 */
public fun <K, V> pairSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Pair<K, V>> = PairSerializer(keySerializer, valueSerializer)

public fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> = ListSerializer(elementSerializer)

/**
 * kClass is required because decoding must create a JVM Array with a concrete element class; E may
 * be nullable while T is the non-null class.
 */
public fun <T : Any, E : T?> arraySerializer(kClass: KClass<T>, elementSerializer: KSerializer<E>): KSerializer<Array<E>> = ReferenceArraySerializer(kClass, elementSerializer)

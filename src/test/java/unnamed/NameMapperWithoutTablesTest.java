package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** With no hashed tables loaded, NameMapper hands every name back as it was given. */
class NameMapperWithoutTablesTest {

	@Test
	void namesPassThroughUnchanged() {
		assertEquals("(Ljava/lang/String;)V", NameMapper.mapDescriptor("(Ljava/lang/String;)V"));
		assertEquals("toString", NameMapper.mapMethodName("toString", String.class, new Class[0]));
		assertEquals("value", NameMapper.mapFieldName(String.class, "value"));
	}
}

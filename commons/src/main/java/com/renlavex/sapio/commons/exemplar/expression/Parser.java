package com.renlavex.sapio.commons.exemplar.expression;

import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Evaluates the arithmetic formulas used by {@link ExpressionEvaluator} against a record.
 * <p>
 * A formula is a list of statements separated by ';'. Every statement but the last is normally a variable
 * assignment, and the last one is the expression whose value is returned, for example
 * <pre>
 *     a=2;b=3.5;(Volume - a) * b / -Concentration
 * </pre>
 * Grammar (a recursive-descent parser that computes while it parses):
 * <pre>
 *     formula    := statement (';' statement)*
 *     statement  := empty | identifier '=' expression | expression
 *     expression := term (('+' | '-') term)*
 *     term       := factor (('*' | '/') factor)*
 *     factor     := ('-' | '+') factor | number | identifier | '(' expression ')'
 * </pre>
 * Numbers are decimal, with an optional fraction and exponent ("2", "3.5", ".5", "1.0E-5"), which covers what
 * {@link Number#toString()} gives for the prepended variables. An identifier starts with a letter or '_' and goes on
 * with letters, digits, '_' and '.', so extension fields such as "SampleExt.Volume" are one identifier. An identifier
 * is resolved first as a variable assigned earlier in the formula, then as a field of the record (a field of its data
 * type definition, extensions included, or a field the record holds). "NaN", "Infinity" and "null" are accepted as
 * constants when no variable or field has that name, since a prepended variable can be written that way.
 * <p>
 * Results: the value of the last non-empty statement. It is null, meaning "nothing to store", when the formula has
 * no statement, when a value used in it is null (a field holding no value, or a blank string field), or when the
 * result is not a finite number (for example a division by zero).
 * <p>
 * Errors: a syntax error, an unknown identifier or a field holding a value that is not a number throws
 * {@link IllegalArgumentException}, which {@link ExpressionEvaluator#evaluateAndUpdate(ExemplarContext)} lets
 * propagate to its caller. Failing to read the data type definition throws the server's exception.
 * <p>
 * NOT THREADSAFE: field names of each data type are cached in the parser.
 */
public class Parser {

	private static final char STATEMENT_DELIMITER = ';';

	private final ExemplarContext context;

	/**
	 * Field names (with extensions) of each data type seen so far
	 */
	private final Map<String, Set<String>> dataTypeToFieldNames = new HashMap<>();

	public Parser(ExemplarContext context) {
		this.context = context;
	}

	/**
	 * Evaluates the formula for the given record.
	 *
	 * @param record     the record whose fields the formula may reference by name
	 * @param expression statements separated by ';', the last being the value to return
	 * @return the result, or null if there is nothing to store (see the class comment)
	 * @throws IllegalArgumentException on a syntax error, unknown identifier or non-numeric field value
	 */
	public Double evaluate(RecordModel record, String expression) throws ServerException, RemoteException {
		if (expression == null) {
			throw new IllegalArgumentException("No expression to evaluate");
		}
		Double result = new Evaluation(record, expression).run();
		if (result == null || result.isNaN() || result.isInfinite()) {
			return null;
		}
		return result;
	}

	/**
	 * Whether the name is a field of the record: known to its data type definition, or held by the record itself.
	 */
	private boolean isField(RecordModel record, String name) throws ServerException, RemoteException {
		String dataTypeName = record.getDataTypeName();
		Set<String> fieldNames = dataTypeToFieldNames.get(dataTypeName);
		if (fieldNames == null) {
			fieldNames = Collections.emptySet();
			if (dataTypeName != null) {
				DataTypeDefinition dataTypeDef = context.getDataMgmtServer().getDataTypeManager(context.getUser())
						.getDataTypeDefinition(dataTypeName);
				if (dataTypeDef != null) {
					Map<String, VeloxFieldDefinition<?>> fieldDefMap = dataTypeDef
							.getVeloxFieldDefinitionMapWithExtensions(context.getUser());
					if (fieldDefMap != null) {
						fieldNames = new HashSet<>(fieldDefMap.keySet());
					}
				}
			}
			dataTypeToFieldNames.put(dataTypeName, fieldNames);
		}
		return fieldNames.contains(name) || record.getFields().containsKey(name);
	}

	private enum TokenType {
		NUMBER, IDENTIFIER, OPERATOR, END
	}

	/**
	 * One evaluation of one formula for one record: tokenizer and parser state, and the variables assigned so far.
	 */
	private final class Evaluation {
		private final RecordModel record;
		private final String text;
		private final Map<String, Double> variables = new HashMap<>();

		private int pos = 0;
		private TokenType tokenType;
		private String token;
		private int tokenStart;

		Evaluation(RecordModel record, String text) {
			this.record = record;
			this.text = text;
		}

		Double run() throws ServerException, RemoteException {
			next();
			Double result = null;
			while (true) {
				if (!isOperator(STATEMENT_DELIMITER) && tokenType != TokenType.END) {
					result = statement();
				}
				if (tokenType == TokenType.END) {
					return result;
				}
				if (!isOperator(STATEMENT_DELIMITER)) {
					throw error("Expected '" + STATEMENT_DELIMITER + "' or an operator but found '" + token + "'");
				}
				next();
			}
		}

		private Double statement() throws ServerException, RemoteException {
			if (tokenType == TokenType.IDENTIFIER && peekNonBlank() == '=') {
				String name = token;
				next(); // the identifier
				next(); // '='
				Double value = expression();
				variables.put(name, value);
				return value;
			}
			return expression();
		}

		private Double expression() throws ServerException, RemoteException {
			Double value = term();
			while (isOperator('+') || isOperator('-')) {
				char op = token.charAt(0);
				next();
				Double right = term();
				value = (value == null || right == null) ? null : (op == '+' ? value + right : value - right);
			}
			return value;
		}

		private Double term() throws ServerException, RemoteException {
			Double value = factor();
			while (isOperator('*') || isOperator('/')) {
				char op = token.charAt(0);
				next();
				Double right = factor();
				value = (value == null || right == null) ? null : (op == '*' ? value * right : value / right);
			}
			return value;
		}

		private Double factor() throws ServerException, RemoteException {
			if (isOperator('-')) {
				next();
				Double value = factor();
				return value == null ? null : -value;
			}
			if (isOperator('+')) {
				next();
				return factor();
			}
			if (isOperator('(')) {
				next();
				Double value = expression();
				if (!isOperator(')')) {
					throw error(tokenType == TokenType.END ? "Missing ')'" : "Expected ')' but found '" + token + "'");
				}
				next();
				return value;
			}
			if (tokenType == TokenType.NUMBER) {
				Double value = Double.valueOf(token);
				next();
				return value;
			}
			if (tokenType == TokenType.IDENTIFIER) {
				Double value = resolve(token);
				next();
				return value;
			}
			throw error(tokenType == TokenType.END ? "Unexpected end of expression" : "Unexpected '" + token + "'");
		}

		/**
		 * Variable, then record field, then constant.
		 */
		private Double resolve(String name) throws ServerException, RemoteException {
			if (variables.containsKey(name)) {
				return variables.get(name);
			}
			if (isField(record, name)) {
				return toDouble(name, record.getField(name));
			}
			switch (name) {
				case "NaN":
					return Double.NaN;
				case "Infinity":
					return Double.POSITIVE_INFINITY;
				case "null":
					return null;
				default:
					throw error("Unknown identifier '" + name + "': not a variable nor a field of data type "
							+ record.getDataTypeName());
			}
		}

		private Double toDouble(String fieldName, Object value) {
			if (value == null) {
				return null;
			}
			if (value instanceof Number) {
				return ((Number) value).doubleValue();
			}
			if (value instanceof Boolean) {
				return (Boolean) value ? 1d : 0d;
			}
			if (value instanceof String) {
				if (StringUtils.isBlank((String) value)) {
					return null;
				}
				try {
					return Double.valueOf(((String) value).trim());
				} catch (NumberFormatException e) {
					throw error("Field '" + fieldName + "' holds a value that is not a number: '" + value + "'");
				}
			}
			throw error("Field '" + fieldName + "' holds a value that is not a number: " + value.getClass().getSimpleName());
		}

		// ---- tokenizer ----

		private boolean isOperator(char c) {
			return tokenType == TokenType.OPERATOR && token.charAt(0) == c;
		}

		/**
		 * The next character after the current token that is not white space, or 0 at the end.
		 */
		private char peekNonBlank() {
			int i = pos;
			while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			return i < text.length() ? text.charAt(i) : 0;
		}

		private void next() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			tokenStart = pos;
			if (pos >= text.length()) {
				tokenType = TokenType.END;
				token = "";
				return;
			}
			char c = text.charAt(pos);
			if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
				readNumber();
			} else if (Character.isLetter(c) || c == '_') {
				while (pos < text.length() && isIdentifierPart(text.charAt(pos))) {
					pos++;
				}
				tokenType = TokenType.IDENTIFIER;
				token = text.substring(tokenStart, pos);
			} else if ("+-*/()=".indexOf(c) >= 0 || c == STATEMENT_DELIMITER) {
				pos++;
				tokenType = TokenType.OPERATOR;
				token = String.valueOf(c);
			} else {
				throw error("Unexpected character '" + c + "'");
			}
		}

		private void readNumber() {
			while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
				pos++;
			}
			if (pos < text.length() && text.charAt(pos) == '.') {
				pos++;
				while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
					pos++;
				}
			}
			if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
				int exponentStart = pos;
				pos++;
				if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
					pos++;
				}
				if (pos < text.length() && Character.isDigit(text.charAt(pos))) {
					while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
						pos++;
					}
				} else {
					pos = exponentStart;
				}
			}
			if (pos < text.length() && isIdentifierPart(text.charAt(pos))) {
				throw error("Malformed number '" + text.substring(tokenStart, pos + 1) + "'");
			}
			tokenType = TokenType.NUMBER;
			token = text.substring(tokenStart, pos);
		}

		private boolean isIdentifierPart(char c) {
			return Character.isLetterOrDigit(c) || c == '_' || c == '.';
		}

		private IllegalArgumentException error(String message) {
			return new IllegalArgumentException(message + " at position " + tokenStart + " in expression \"" + text + "\"");
		}
	}
}
